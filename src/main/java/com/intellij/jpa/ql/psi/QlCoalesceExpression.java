/*
 * COALESCE call node; its arguments come back as a list.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;

public interface QlCoalesceExpression extends QlExpression {
  @NotNull List<QlExpression> getExpressionList();
}
