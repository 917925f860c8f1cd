/*
 * Implements the MEMBER OF expression PSI node, which adds nothing beyond routing QlVisitor
 * instances to visitMemberOfExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlMemberOfExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlMemberOfExpressionImpl extends QlExpressionBaseImpl implements QlMemberOfExpression {
  public QlMemberOfExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not QlVisitor go through the superclass accept.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitMemberOfExpression(this);
    else super.accept(visitor);
  }
}
