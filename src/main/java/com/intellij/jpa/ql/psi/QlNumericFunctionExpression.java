/*
 * Numeric function call node, without any extra members.
 */
package com.intellij.jpa.ql.psi;

public interface QlNumericFunctionExpression extends QlExpression {
}
