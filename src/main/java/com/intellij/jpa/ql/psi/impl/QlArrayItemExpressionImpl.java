/*
 * Implements the array-item PSI node, exposing the indexed operand as getLeft, the first of its
 * direct expression children, with visitor routing to visitArrayItemExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlArrayItemExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import java.util.List;
import org.jetbrains.annotations.NotNull;

public class QlArrayItemExpressionImpl extends QlExpressionBaseImpl implements QlArrayItemExpression {
  public QlArrayItemExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Routes QlVisitor to the specific callback, everything else to the superclass.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitArrayItemExpression(this);
    else super.accept(visitor);
  }

  @Override
  public @NotNull QlExpression getLeft() {
    // Takes element 0 of the direct expression children; throws IndexOutOfBoundsException when the
    // node has no expression child.
    return getExpressionList().get(0);
  }

  private @NotNull List<QlExpression> getExpressionList() {
    // Recomputed from the tree on each call, in source order.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }
}
