/*
 * Implements the date/time-literal PSI node, whose only added behaviour is sending QlVisitor
 * instances to visitDateTimeLiteral.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlDateTimeLiteral;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlDateTimeLiteralImpl extends QlExpressionBaseImpl implements QlDateTimeLiteral {
  public QlDateTimeLiteralImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors of any other type go through the superclass accept.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitDateTimeLiteral(this);
    else super.accept(visitor);
  }
}
