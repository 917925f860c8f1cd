/*
 * PSI element for a THEN clause, exposing the expression it holds.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlThenClause;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlThenClauseImpl extends QlCompositeElementImpl implements QlThenClause {
  public QlThenClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable QlExpression getExpression() {
    // Returns the first direct QlExpression child, or null if the clause holds no expression node.
    return PsiTreeUtil.getChildOfType(this, QlExpression.class);
  }
}
