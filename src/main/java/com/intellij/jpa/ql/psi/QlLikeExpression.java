/*
 * LIKE test node, an expression without any extra members.
 */
package com.intellij.jpa.ql.psi;

public interface QlLikeExpression extends QlExpression {
}
