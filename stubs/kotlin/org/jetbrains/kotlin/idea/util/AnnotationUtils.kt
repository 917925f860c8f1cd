// Stands in for the IDE host: Kotlin annotations found and added by qualified name; Java types resolved as Kotlin types.
package org.jetbrains.kotlin.idea.util

import com.intellij.psi.PsiType
import org.jetbrains.kotlin.caches.resolve.ResolutionFacade
import org.jetbrains.kotlin.idea.KotlinResolver
import org.jetbrains.kotlin.idea.core.ShortenReferences
import org.jetbrains.kotlin.name.FqName
import org.jetbrains.kotlin.psi.KtAnnotated
import org.jetbrains.kotlin.psi.KtAnnotationEntry
import org.jetbrains.kotlin.psi.KtModifierListOwner
import org.jetbrains.kotlin.psi.KtPsiFactory
import org.jetbrains.kotlin.resolve.BindingContext
import org.jetbrains.kotlin.types.KotlinType

/** The annotation of that class written on it, however its name is written. */
fun KtAnnotated.findAnnotation(annotationFqName: FqName): KtAnnotationEntry? = annotationEntries.firstOrNull {
    BindingContext.INSTANCE[BindingContext.ANNOTATION, it]?.type?.constructor?.toString() == annotationFqName.asString()
}

/**
 * Adds `@fqn(innerText)` unless it has that annotation, with the white space after it, and shortens its name to an import;
 * returns whether it added one.
 */
fun KtModifierListOwner.addAnnotation(annotationFqName: FqName, annotationInnerText: String? = null, whiteSpaceText: String = "\n",
                                      searchForExistingEntry: Boolean = true): Boolean {
    if (searchForExistingEntry && findAnnotation(annotationFqName) != null) return false
    val factory = KtPsiFactory(project)
    val text = "@" + annotationFqName.asString() + (annotationInnerText?.let { "($it)" } ?: "")
    val added = addAnnotationEntry(factory.createAnnotationEntry(text))
    added.parent.addAfter(factory.createWhiteSpace(whiteSpaceText), added)
    ShortenReferences.DEFAULT.process(added)
    return true
}

fun PsiType.resolveToKotlinType(resolutionFacade: ResolutionFacade): KotlinType = KotlinResolver.fromJava(canonicalText, resolutionFacade.project)
