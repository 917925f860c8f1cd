/*
 * String function call node, typed only as a QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlStringFunctionExpression extends QlExpression {
}
