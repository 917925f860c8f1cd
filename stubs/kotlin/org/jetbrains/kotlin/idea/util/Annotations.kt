// Stands in for the IDE host: finds an annotation of a Kotlin declaration by the qualified name of its class.
package org.jetbrains.kotlin.idea.util

import org.jetbrains.kotlin.name.FqName
import org.jetbrains.kotlin.psi.KtAnnotated
import org.jetbrains.kotlin.psi.KtAnnotationEntry
import org.jetbrains.kotlin.psi.KtNameResolver

fun KtAnnotated.findAnnotation(annotationFqName: FqName): KtAnnotationEntry? = annotationEntries.firstOrNull { entry ->
    entry.typeReference?.let { KtNameResolver.resolveClass(entry, it.text.trim()) } == annotationFqName.asString()
}
