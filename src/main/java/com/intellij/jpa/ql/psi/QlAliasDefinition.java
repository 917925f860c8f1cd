/*
 * Alias definition node, an expression wrapping an optional aliased expression.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlAliasDefinition extends QlExpression {
  @Nullable QlExpression getExpression();
}
