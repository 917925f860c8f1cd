/*
 * Implements the HQL type-expression PSI node, whose only added behaviour is routing QlVisitor
 * instances to visitHqlTypeExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlHqlTypeExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlHqlTypeExpressionImpl extends QlExpressionBaseImpl implements QlHqlTypeExpression {
  public QlHqlTypeExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors of any other type go through the superclass accept.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitHqlTypeExpression(this);
    else super.accept(visitor);
  }
}
