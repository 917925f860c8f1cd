// Stands in for the IDE host: a Kotlin declaration.
package org.jetbrains.kotlin.psi;

public interface KtDeclaration extends KtExpression, KtModifierListOwner {
}
