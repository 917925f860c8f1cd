/*
 * PSI element for an OR expression. Its operands stay as child nodes and no accessor here exposes
 * them.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlOrExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlOrExpressionImpl extends QlExpressionBaseImpl implements QlOrExpression {
  public QlOrExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // QlVisitor is matched first so that language visitors see the OR node, and others use the
    // base accept.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitOrExpression(this);
    else super.accept(visitor);
  }
}
