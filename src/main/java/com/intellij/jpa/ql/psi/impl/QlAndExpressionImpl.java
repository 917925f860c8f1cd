/*
 * Implements the AND-expression PSI node, whose only added behaviour is routing QlVisitor
 * instances to visitAndExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlAndExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlAndExpressionImpl extends QlExpressionBaseImpl implements QlAndExpression {
  public QlAndExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Other visitor types fall back to the superclass accept.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitAndExpression(this);
    else super.accept(visitor);
  }
}
