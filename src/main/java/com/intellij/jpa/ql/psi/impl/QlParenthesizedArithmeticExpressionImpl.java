/*
 * PSI element for a parenthesised arithmetic expression. It exposes the single inner expression
 * and routes visitors to the language callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlParenthesizedArithmeticExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlParenthesizedArithmeticExpressionImpl extends QlExpressionBaseImpl implements QlParenthesizedArithmeticExpression {
  public QlParenthesizedArithmeticExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // QlVisitor gets the dedicated callback, and other visitors use the inherited accept.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitParenthesizedArithmeticExpression(this);
    else super.accept(visitor);
  }

  @Override
  public @Nullable QlExpression getExpression() {
    // Returns the first direct child that is a QlExpression, so the parenthesis tokens are passed
    // over. It returns null when no child expression node exists, as with empty parentheses.
    return PsiTreeUtil.getChildOfType(this, QlExpression.class);
  }
}
