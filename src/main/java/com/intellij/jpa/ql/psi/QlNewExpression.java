/*
 * NEW constructor expression node, adding nothing to QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlNewExpression extends QlExpression {
}
