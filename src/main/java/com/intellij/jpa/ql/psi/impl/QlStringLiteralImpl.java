/*
 * PSI element for a string literal in a query. It adds only visitor dispatch to the expression
 * base.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlStringLiteral;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlStringLiteralImpl extends QlExpressionBaseImpl implements QlStringLiteral {
  public QlStringLiteralImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // QlVisitor is checked first, and anything else falls back to the inherited accept.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitStringLiteral(this);
    else super.accept(visitor);
  }
}
