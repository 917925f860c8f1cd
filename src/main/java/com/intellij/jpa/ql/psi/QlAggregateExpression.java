/*
 * Aggregate expression node; its single argument expression may be missing.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlAggregateExpression extends QlExpression {
  @Nullable QlExpression getExpression();
}
