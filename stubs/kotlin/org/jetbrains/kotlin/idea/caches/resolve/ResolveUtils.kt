// Stands in for the IDE host: analysis of Kotlin elements and the descriptors of declarations.
package org.jetbrains.kotlin.idea.caches.resolve

import org.jetbrains.kotlin.descriptors.DeclarationDescriptor
import org.jetbrains.kotlin.psi.KtDeclaration
import org.jetbrains.kotlin.psi.KtElement
import org.jetbrains.kotlin.resolve.BindingContext
import org.jetbrains.kotlin.resolve.lazy.BodyResolveMode

fun KtElement.analyze(bodyResolveMode: BodyResolveMode = BodyResolveMode.FULL): BindingContext = BindingContext.INSTANCE

fun KtDeclaration.resolveToDescriptorIfAny(): DeclarationDescriptor? = BindingContext.descriptor(this)

fun KtDeclaration.unsafeResolveToDescriptor(): DeclarationDescriptor =
    resolveToDescriptorIfAny() ?: throw IllegalStateException("No descriptor for $text")
