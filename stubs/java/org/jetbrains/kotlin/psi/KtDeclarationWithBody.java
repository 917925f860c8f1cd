// Stands in for the IDE host: a Kotlin declaration with a body (a function, an accessor, a constructor).
package org.jetbrains.kotlin.psi;

public interface KtDeclarationWithBody extends KtDeclaration {
}
