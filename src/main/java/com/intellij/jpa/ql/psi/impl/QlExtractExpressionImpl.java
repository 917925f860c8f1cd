/*
 * Implements the extract-expression PSI node: it routes QlVisitor to visitExtractExpression and
 * exposes its operands as the direct expression children.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlExtractExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import java.util.List;
import org.jetbrains.annotations.NotNull;

public class QlExtractExpressionImpl extends QlExpressionBaseImpl implements QlExtractExpression {
  public QlExtractExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-QlVisitor visitors take the superclass path.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitExtractExpression(this);
    else super.accept(visitor);
  }

  @Override
  public @NotNull List<QlExpression> getExpressionList() {
    // Direct QlExpression children in source order, recomputed on each call; empty when there are
    // none, and nested expressions are not included.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }
}
