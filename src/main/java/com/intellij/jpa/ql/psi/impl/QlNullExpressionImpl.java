/*
 * PSI element for the NULL literal in a query. It has no accessors of its own and only routes
 * visitors.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlNullExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlNullExpressionImpl extends QlExpressionBaseImpl implements QlNullExpression {
  public QlNullExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Matching on the visitor's type lets QlVisitor implementations handle NULL separately, and
    // any other PsiElementVisitor goes to the superclass's accept.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitNullExpression(this);
    else super.accept(visitor);
  }
}
