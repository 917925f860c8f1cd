/*
 * Implements the in-variable expression PSI node, which adds nothing beyond routing QlVisitor
 * instances to visitInVariableExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlInVariableExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlInVariableExpressionImpl extends QlExpressionBaseImpl implements QlInVariableExpression {
  public QlInVariableExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not QlVisitor go through the superclass accept.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitInVariableExpression(this);
    else super.accept(visitor);
  }
}
