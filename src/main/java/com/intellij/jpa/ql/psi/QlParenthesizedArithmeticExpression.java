/*
 * Parenthesized arithmetic node; the inner expression may be missing.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlParenthesizedArithmeticExpression extends QlExpression {
  @Nullable QlExpression getExpression();
}
