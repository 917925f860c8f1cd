/*
 * IS NULL test node, with no members of its own.
 */
package com.intellij.jpa.ql.psi;

public interface QlIsNullExpression extends QlExpression {
}
