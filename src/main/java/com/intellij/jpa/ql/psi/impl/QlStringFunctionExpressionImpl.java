/*
 * PSI element for a string function call in a query. It wraps the AST node and adds nothing beyond
 * visitor dispatch.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlStringFunctionExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlStringFunctionExpressionImpl extends QlExpressionBaseImpl implements QlStringFunctionExpression {
  public QlStringFunctionExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only a QlVisitor reaches visitStringFunctionExpression, and other PsiElementVisitor kinds go
    // to the base class accept.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitStringFunctionExpression(this);
    else super.accept(visitor);
  }
}
