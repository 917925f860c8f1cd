/*
 * Implements the else-clause PSI node as a plain composite element with no visitor routing of its
 * own; its value is the first direct expression child, or null when it has none.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlElseClause;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlElseClauseImpl extends QlCompositeElementImpl implements QlElseClause {
  public QlElseClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable QlExpression getExpression() {
    return PsiTreeUtil.getChildOfType(this, QlExpression.class);
  }
}
