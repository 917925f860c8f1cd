/*
 * Declares a member-less QlExpression subtype that QlVisitor dispatches through
 * visitTypeExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlTypeExpression extends QlExpression {
}
