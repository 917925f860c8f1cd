// Stands in for the IDE host: an expression of Kotlin (declarations count as expressions).
package org.jetbrains.kotlin.psi;

public interface KtExpression extends KtElement {
}
