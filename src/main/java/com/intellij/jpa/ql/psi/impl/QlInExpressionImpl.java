/*
 * Implements the IN-expression PSI node, whose only added behaviour is routing QlVisitor instances
 * to visitInExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlInExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlInExpressionImpl extends QlExpressionBaseImpl implements QlInExpression {
  public QlInExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors of any other type use the superclass accept.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitInExpression(this);
    else super.accept(visitor);
  }
}
