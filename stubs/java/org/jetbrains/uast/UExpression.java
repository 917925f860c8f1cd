// Stands in for the IDE host: a UAST expression.
package org.jetbrains.uast;

public interface UExpression extends UElement {
}
