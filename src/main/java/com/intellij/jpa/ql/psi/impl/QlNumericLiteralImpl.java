/*
 * PSI element for a numeric literal. The literal's text stays in the AST node, and nothing here
 * converts it to a number.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlNumericLiteral;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlNumericLiteralImpl extends QlExpressionBaseImpl implements QlNumericLiteral {
  public QlNumericLiteralImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A QlVisitor gets visitNumericLiteral, and any other visitor falls back to the inherited
    // accept.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitNumericLiteral(this);
    else super.accept(visitor);
  }
}
