/*
 * Implements the indices-expression PSI node, whose only added behaviour is sending QlVisitor
 * instances to visitIndicesExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlIndicesExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlIndicesExpressionImpl extends QlExpressionBaseImpl implements QlIndicesExpression {
  public QlIndicesExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors of any other type go through the superclass accept.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitIndicesExpression(this);
    else super.accept(visitor);
  }
}
