/*
 * Implements the IS EMPTY expression PSI node, whose only added behaviour is routing QlVisitor
 * instances to visitIsEmptyExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlIsEmptyExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlIsEmptyExpressionImpl extends QlExpressionBaseImpl implements QlIsEmptyExpression {
  public QlIsEmptyExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors of any other type go through the superclass accept.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitIsEmptyExpression(this);
    else super.accept(visitor);
  }
}
