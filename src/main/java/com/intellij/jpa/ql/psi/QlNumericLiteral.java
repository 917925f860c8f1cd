/*
 * Numeric literal node, adding nothing to the QlExpression contract.
 */
package com.intellij.jpa.ql.psi;

public interface QlNumericLiteral extends QlExpression {
}
