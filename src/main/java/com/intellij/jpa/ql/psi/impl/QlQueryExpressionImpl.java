/*
 * PSI element for a query expression. It reaches its select and from clauses by looking only at
 * its direct children.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlFromClause;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlSelectClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlQueryExpressionImpl extends QlExpressionBaseImpl implements QlQueryExpression {
  public QlQueryExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // QlVisitor gets visitQueryExpression, and other visitors take the inherited path.
    if (visitor instanceof QlVisitor qlVisitor) qlVisitor.visitQueryExpression(this);
    else super.accept(visitor);
  }

  @Override
  public @Nullable QlSelectClause getSelectClause() {
    // Returns the first direct QlSelectClause child, or null when there is none. Clauses of nested
    // subqueries are not found, because only direct children are inspected.
    return PsiTreeUtil.getChildOfType(this, QlSelectClause.class);
  }

  @Override
  public @Nullable QlFromClause getFromClause() {
    // Uses the same direct-child lookup for the from clause. Alias resolution in
    // QlReferenceExpressionImpl skips a query whose result here is null.
    return PsiTreeUtil.getChildOfType(this, QlFromClause.class);
  }
}
