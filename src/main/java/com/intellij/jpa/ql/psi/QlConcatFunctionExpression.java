/*
 * CONCAT function call node, with no members beyond those of QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlConcatFunctionExpression extends QlExpression {
}
