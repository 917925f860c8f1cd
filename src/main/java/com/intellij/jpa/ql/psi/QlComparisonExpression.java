/*
 * Comparison node; its operator and operands come from QlExpressionBase.
 */
package com.intellij.jpa.ql.psi;

public interface QlComparisonExpression extends QlExpression {
}
