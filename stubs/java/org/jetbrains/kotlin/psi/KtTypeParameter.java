// Stands in for the IDE host: a type parameter: [in|out|reified] Name[: Bound].
package org.jetbrains.kotlin.psi;

public class KtTypeParameter extends KtDeclarationImpl {
}
