/*
 * Implements the concat-function PSI node, whose only added behaviour is routing QlVisitor
 * instances to visitConcatFunctionExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlConcatFunctionExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlConcatFunctionExpressionImpl extends QlExpressionBaseImpl implements QlConcatFunctionExpression {
  public QlConcatFunctionExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not QlVisitor go through the superclass accept.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitConcatFunctionExpression(this);
    else super.accept(visitor);
  }
}
