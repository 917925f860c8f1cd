/*
 * PSI element for a where clause. It defines no accessors, so its condition is reached only
 * through generic child lookup.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlWhereClause;
import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;

public class QlWhereClauseImpl extends QlCompositeElementImpl implements QlWhereClause {
  public QlWhereClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

}
