/*
 * MEMBER OF test node, typed only as a QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlMemberOfExpression extends QlExpression {
}
