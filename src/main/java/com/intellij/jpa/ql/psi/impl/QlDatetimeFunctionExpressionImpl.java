/*
 * Implements the datetime-function PSI node, which adds nothing beyond routing QlVisitor instances
 * to visitDatetimeFunctionExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlDatetimeFunctionExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlDatetimeFunctionExpressionImpl extends QlExpressionBaseImpl implements QlDatetimeFunctionExpression {
  public QlDatetimeFunctionExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not QlVisitor go through the superclass accept.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitDatetimeFunctionExpression(this);
    else super.accept(visitor);
  }
}
