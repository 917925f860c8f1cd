/*
 * Implements the CASE-expression PSI node, which adds only the routing of QlVisitor instances to
 * visitCaseExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlCaseExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlCaseExpressionImpl extends QlExpressionBaseImpl implements QlCaseExpression {
  public QlCaseExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors of any other type go through the superclass accept.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitCaseExpression(this);
    else super.accept(visitor);
  }
}
