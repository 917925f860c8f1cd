/*
 * Implements the multiply/divide expression PSI node, whose only added behaviour is routing
 * QlVisitor instances to visitMulDivExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlMulDivExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlMulDivExpressionImpl extends QlExpressionBaseImpl implements QlMulDivExpression {
  public QlMulDivExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors of any other type go through the superclass accept.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitMulDivExpression(this);
    else super.accept(visitor);
  }
}
