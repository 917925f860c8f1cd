/*
 * PSI element for a TYPE expression in a query. It wraps the AST node and adds visitor dispatch.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlTypeExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlTypeExpressionImpl extends QlExpressionBaseImpl implements QlTypeExpression {
  public QlTypeExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A QlVisitor gets visitTypeExpression, and other visitors use the superclass accept
    // unchanged.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitTypeExpression(this);
    else super.accept(visitor);
  }
}
