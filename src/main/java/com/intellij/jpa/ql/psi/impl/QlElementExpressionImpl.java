/*
 * Implements the element-expression PSI node, whose only added behaviour is routing QlVisitor
 * instances to visitElementExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlElementExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlElementExpressionImpl extends QlExpressionBaseImpl implements QlElementExpression {
  public QlElementExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors of any other type go through the superclass accept.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitElementExpression(this);
    else super.accept(visitor);
  }
}
