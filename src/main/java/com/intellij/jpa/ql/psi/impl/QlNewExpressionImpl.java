/*
 * PSI element for a new expression in a query, built around its syntax tree node.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlNewExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlNewExpressionImpl extends QlExpressionBaseImpl implements QlNewExpression {
  public QlNewExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A QlVisitor gets the dedicated callback, and any other visitor gets the inherited dispatch.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitNewExpression(this);
    else super.accept(visitor);
  }
}
