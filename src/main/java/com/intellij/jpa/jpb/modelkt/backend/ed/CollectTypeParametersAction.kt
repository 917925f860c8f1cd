/*
 * Deferred no-argument call that runs the writer's collectTypeParameters with the stored
 * insertion-ordered set and class, so the caller shares that set.
 */
package com.intellij.jpa.jpb.modelkt.backend.ed

import org.jetbrains.kotlin.psi.KtClassOrObject
import org.jetbrains.kotlin.psi.KtTypeParameter

internal class CollectTypeParametersAction(
    private val writer: KtEntityWriter,
    private val typeParameters: LinkedHashSet<KtTypeParameter>,
    private val originalClass: KtClassOrObject
) : () -> Unit {
    override fun invoke() {
        writer.collectTypeParameters(typeParameters, originalClass)
    }
}
