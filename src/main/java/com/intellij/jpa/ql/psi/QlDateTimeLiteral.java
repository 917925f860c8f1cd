/*
 * Date or time literal node, typed only as a QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlDateTimeLiteral extends QlExpression {
}
