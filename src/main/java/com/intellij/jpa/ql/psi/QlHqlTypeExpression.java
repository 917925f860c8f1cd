/*
 * HQL type name expression node, adding nothing to QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlHqlTypeExpression extends QlExpression {
}
