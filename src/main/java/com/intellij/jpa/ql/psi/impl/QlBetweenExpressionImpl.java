/*
 * Implements the between-expression PSI node; its only behaviour is visitor routing, with operands
 * reached through the generic PSI tree.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlBetweenExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlBetweenExpressionImpl extends QlExpressionBaseImpl implements QlBetweenExpression {
  public QlBetweenExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A visitor that is not a QlVisitor falls back to the superclass accept.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitBetweenExpression(this);
    else super.accept(visitor);
  }
}
