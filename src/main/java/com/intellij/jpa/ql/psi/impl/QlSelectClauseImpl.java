/*
 * PSI element for a select clause that lists the selected expressions.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlSelectClause;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import java.util.List;
import org.jetbrains.annotations.NotNull;

public class QlSelectClauseImpl extends QlCompositeElementImpl implements QlSelectClause {
  public QlSelectClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull List<QlExpression> getExpressionList() {
    // Returns the direct QlExpression children in source order. Tokens and other children that are
    // not expressions drop out, and a clause with no expressions gives an empty list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }
}
