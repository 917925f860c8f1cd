/*
 * Addition or subtraction node, with no members beyond those of QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlPlusMinusExpression extends QlExpression {
}
