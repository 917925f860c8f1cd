/*
 * Implements the comparison-expression PSI node; it adds nothing but the routing of QlVisitor
 * instances to visitComparisonExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlComparisonExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlComparisonExpressionImpl extends QlExpressionBaseImpl implements QlComparisonExpression {
  public QlComparisonExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors of any other type use the superclass accept.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitComparisonExpression(this);
    else super.accept(visitor);
  }
}
