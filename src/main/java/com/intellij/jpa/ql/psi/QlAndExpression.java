/*
 * AND expression node, adding nothing to the QlExpression contract.
 */
package com.intellij.jpa.ql.psi;

public interface QlAndExpression extends QlExpression {
}
