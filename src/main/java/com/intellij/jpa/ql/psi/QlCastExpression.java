/*
 * Cast expression node, giving its expression children as a list.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;

public interface QlCastExpression extends QlExpression {
  @NotNull List<QlExpression> getExpressionList();
}
