/*
 * HQL date-time type expression node, with no members of its own.
 */
package com.intellij.jpa.ql.psi;

public interface QlHqlDatetimeTypeExpression extends QlExpression {
}
