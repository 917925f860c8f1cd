/*
 * Indices expression node, an expression without any extra members.
 */
package com.intellij.jpa.ql.psi;

public interface QlIndicesExpression extends QlExpression {
}
