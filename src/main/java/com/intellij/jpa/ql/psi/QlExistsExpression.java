/*
 * EXISTS test node, an expression with no members of its own.
 */
package com.intellij.jpa.ql.psi;

public interface QlExistsExpression extends QlExpression {
}
