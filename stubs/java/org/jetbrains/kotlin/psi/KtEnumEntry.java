// Stands in for the IDE host: an entry of a Kotlin enum class.
package org.jetbrains.kotlin.psi;

public class KtEnumEntry extends KtDeclarationImpl {
}
