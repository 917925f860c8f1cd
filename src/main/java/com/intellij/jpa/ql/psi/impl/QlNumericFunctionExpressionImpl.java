/*
 * PSI element for a numeric function call in a query. It wraps the parser's AST node and adds only
 * visitor dispatch.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlNumericFunctionExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlNumericFunctionExpressionImpl extends QlExpressionBaseImpl implements QlNumericFunctionExpression {
  public QlNumericFunctionExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only QlVisitor instances reach visitNumericFunctionExpression, and generic PSI visitors take
    // the superclass path instead.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitNumericFunctionExpression(this);
    else super.accept(visitor);
  }
}
