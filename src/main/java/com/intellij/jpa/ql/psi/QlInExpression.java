/*
 * IN test node, typed only as a QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlInExpression extends QlExpression {
}
