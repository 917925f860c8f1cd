// Stands in for the IDE host: the use-site target of a Kotlin annotation, as field in @field:Column.
package org.jetbrains.kotlin.psi;

public class KtAnnotationUseSiteTarget extends KtElementImpl {
}
