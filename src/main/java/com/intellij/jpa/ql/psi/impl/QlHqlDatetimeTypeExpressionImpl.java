/*
 * Implements the HQL datetime-type expression PSI node, which adds only the routing of QlVisitor
 * instances to visitHqlDatetimeTypeExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlHqlDatetimeTypeExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlHqlDatetimeTypeExpressionImpl extends QlExpressionBaseImpl implements QlHqlDatetimeTypeExpression {
  public QlHqlDatetimeTypeExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not QlVisitor go through the superclass accept.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitHqlDatetimeTypeExpression(this);
    else super.accept(visitor);
  }
}
