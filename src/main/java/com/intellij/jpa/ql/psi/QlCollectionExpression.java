/*
 * Collection expression node wrapping one optional inner expression.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlCollectionExpression extends QlExpression {
  @Nullable QlExpression getExpression();
}
