/*
 * IN variable expression node, with no members beyond those of QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlInVariableExpression extends QlExpression {
}
