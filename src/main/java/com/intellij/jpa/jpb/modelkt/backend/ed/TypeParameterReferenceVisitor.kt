/*
 * Walks a Kotlin PSI tree and adds every type parameter that a simple name resolves to into a
 * caller-owned insertion-ordered set. That set drops duplicates and keeps first-seen order.
 */
package com.intellij.jpa.jpb.modelkt.backend.ed

import org.jetbrains.kotlin.idea.references.mainReference
import org.jetbrains.kotlin.psi.KtSimpleNameExpression
import org.jetbrains.kotlin.psi.KtTreeVisitorVoid
import org.jetbrains.kotlin.psi.KtTypeParameter

internal class TypeParameterReferenceVisitor(
    private val typeParameters: LinkedHashSet<KtTypeParameter>
) : KtTreeVisitorVoid() {
    /**
     * Names that fail to resolve, or resolve to anything but a type parameter, are ignored.
     */
    override fun visitSimpleNameExpression(expression: KtSimpleNameExpression) {
        expression.mainReference.resolve()?.let {
            if (it is KtTypeParameter) {
                typeParameters.add(it)
            }
        }
    }
}
