// Stands in for the IDE host: analysis of Kotlin code on request.
package org.jetbrains.kotlin.idea.caches.resolve

import org.jetbrains.kotlin.descriptors.DeclarationDescriptor
import org.jetbrains.kotlin.psi.KtDeclaration
import org.jetbrains.kotlin.psi.KtElement
import org.jetbrains.kotlin.resolve.BindingContext
import org.jetbrains.kotlin.resolve.analysisOf
import org.jetbrains.kotlin.resolve.lazy.BodyResolveMode

fun KtElement.analyze(bodyResolveMode: BodyResolveMode = BodyResolveMode.FULL): BindingContext = analysisOf(this)

fun KtDeclaration.resolveToDescriptorIfAny(): DeclarationDescriptor? = analyze()[BindingContext.DECLARATION_TO_DESCRIPTOR, this]
