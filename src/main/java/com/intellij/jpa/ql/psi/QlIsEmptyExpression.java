/*
 * IS EMPTY test node, adding nothing to the QlExpression contract.
 */
package com.intellij.jpa.ql.psi;

public interface QlIsEmptyExpression extends QlExpression {
}
