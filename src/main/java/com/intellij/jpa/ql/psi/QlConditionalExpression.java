/*
 * Conditional expression node, an expression without any extra members.
 */
package com.intellij.jpa.ql.psi;

public interface QlConditionalExpression extends QlExpression {
}
