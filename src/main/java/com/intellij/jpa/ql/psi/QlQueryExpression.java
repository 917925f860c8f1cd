/*
 * Query node; its select and from clauses are each optional.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlQueryExpression extends QlExpression {
  @Nullable QlSelectClause getSelectClause();

  @Nullable QlFromClause getFromClause();
}
