/*
 * Implements the EXISTS-expression PSI node, whose only added behaviour is sending QlVisitor
 * instances to visitExistsExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExistsExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlExistsExpressionImpl extends QlExpressionBaseImpl implements QlExistsExpression {
  public QlExistsExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors of any other type go through the superclass accept.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitExistsExpression(this);
    else super.accept(visitor);
  }
}
