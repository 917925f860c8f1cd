/*
 * Multiplication or division node, with no members beyond those of QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlMulDivExpression extends QlExpression {
}
