/*
 * Implements the conditional-expression PSI node, adding only the routing of QlVisitor instances
 * to visitConditionalExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlConditionalExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlConditionalExpressionImpl extends QlExpressionBaseImpl implements QlConditionalExpression {
  public QlConditionalExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors of any other type take the superclass path.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitConditionalExpression(this);
    else super.accept(visitor);
  }
}
