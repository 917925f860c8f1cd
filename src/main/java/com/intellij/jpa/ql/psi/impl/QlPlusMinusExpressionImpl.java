/*
 * PSI element for an addition or subtraction expression. It adds visitor dispatch to the shared
 * expression base and nothing else.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlPlusMinusExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlPlusMinusExpressionImpl extends QlExpressionBaseImpl implements QlPlusMinusExpression {
  public QlPlusMinusExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Language visitors receive visitPlusMinusExpression, and any visitor that is not a QlVisitor
    // is passed to the superclass.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitPlusMinusExpression(this);
    else super.accept(visitor);
  }
}
