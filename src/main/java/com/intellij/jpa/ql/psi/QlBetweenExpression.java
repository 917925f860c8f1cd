/*
 * BETWEEN test node; operands come through the QlExpressionBase methods.
 */
package com.intellij.jpa.ql.psi;

public interface QlBetweenExpression extends QlExpression {
}
