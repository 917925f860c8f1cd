/*
 * String literal node, with no members of its own.
 */
package com.intellij.jpa.ql.psi;

public interface QlStringLiteral extends QlExpression {
}
