/*
 * Element expression node, adding nothing beyond the QlExpression contract.
 */
package com.intellij.jpa.ql.psi;

public interface QlElementExpression extends QlExpression {
}
