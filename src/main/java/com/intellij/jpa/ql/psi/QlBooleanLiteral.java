/*
 * Boolean literal node, typed as an expression without extra members.
 */
package com.intellij.jpa.ql.psi;

public interface QlBooleanLiteral extends QlExpression {
}
