/*
 * Implements the boolean-literal PSI node, whose only added behaviour is sending QlVisitor
 * instances to visitBooleanLiteral.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlBooleanLiteral;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlBooleanLiteralImpl extends QlExpressionBaseImpl implements QlBooleanLiteral {
  public QlBooleanLiteralImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors of any other type go through the superclass accept.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitBooleanLiteral(this);
    else super.accept(visitor);
  }
}
