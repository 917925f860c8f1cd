/*
 * Implements the IS NULL expression PSI node, whose only added behaviour is routing QlVisitor
 * instances to visitIsNullExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlIsNullExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlIsNullExpressionImpl extends QlExpressionBaseImpl implements QlIsNullExpression {
  public QlIsNullExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors of any other type go through the superclass accept.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitIsNullExpression(this);
    else super.accept(visitor);
  }
}
