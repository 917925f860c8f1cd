/*
 * Date or time function call node, without any extra members.
 */
package com.intellij.jpa.ql.psi;

public interface QlDatetimeFunctionExpression extends QlExpression {
}
