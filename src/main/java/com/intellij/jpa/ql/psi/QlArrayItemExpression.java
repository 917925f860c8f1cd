/*
 * Array item access node; its left expression is declared non-null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;

public interface QlArrayItemExpression extends QlExpression {
  @NotNull QlExpression getLeft();
}
