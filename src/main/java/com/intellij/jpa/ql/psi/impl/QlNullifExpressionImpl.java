/*
 * PSI element for a NULLIF expression. Only its visitor dispatch differs from the shared
 * expression base.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlNullifExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlNullifExpressionImpl extends QlExpressionBaseImpl implements QlNullifExpression {
  public QlNullifExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Language visitors receive visitNullifExpression, and every other visitor type is handed to
    // the base class unchanged.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitNullifExpression(this);
    else super.accept(visitor);
  }
}
