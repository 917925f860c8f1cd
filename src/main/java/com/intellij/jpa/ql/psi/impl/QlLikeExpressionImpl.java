/*
 * Implements the LIKE-expression PSI node, whose only added behaviour is routing QlVisitor
 * instances to visitLikeExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlLikeExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlLikeExpressionImpl extends QlExpressionBaseImpl implements QlLikeExpression {
  public QlLikeExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors of any other type go through the superclass accept.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitLikeExpression(this);
    else super.accept(visitor);
  }
}
