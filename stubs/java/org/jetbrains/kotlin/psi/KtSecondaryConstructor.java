// Stands in for the IDE host: a secondary constructor of a Kotlin class.
package org.jetbrains.kotlin.psi;

public class KtSecondaryConstructor extends KtDeclarationImpl {
}
