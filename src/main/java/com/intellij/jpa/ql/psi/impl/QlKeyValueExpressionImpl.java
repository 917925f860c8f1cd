/*
 * Implements the key/value expression PSI node: it routes QlVisitor to visitKeyValueExpression and
 * exposes the reference it applies to.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlKeyValueExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

public class QlKeyValueExpressionImpl extends QlExpressionBaseImpl implements QlKeyValueExpression {
  public QlKeyValueExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-QlVisitor visitors take the superclass path.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitKeyValueExpression(this);
    else super.accept(visitor);
  }

  @Override
  public @NotNull QlReferenceExpression getReferenceExpression() {
    // Searches direct children only and returns the first QlReferenceExpression found; deeper
    // references are not considered.
    return PsiTreeUtil.getChildOfType(this, QlReferenceExpression.class);
  }
}
