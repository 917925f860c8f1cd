// Stands in for the IDE host: a Kotlin expression (declarations are expressions too).
package org.jetbrains.kotlin.psi;

public interface KtExpression extends KtElement {
}
