// Stands in for the IDE host: the reference of a name in a Kotlin expression, resolved to the class of that name (qualified by what is left of it).
package org.jetbrains.kotlin.idea.references

import com.intellij.psi.PsiElement
import org.jetbrains.kotlin.psi.KtDotQualifiedExpression
import org.jetbrains.kotlin.psi.KtNameResolver
import org.jetbrains.kotlin.psi.KtSimpleNameExpression

class KtSimpleNameReference(val expression: KtSimpleNameExpression) {
    /** The Kotlin or Java class the name stands for; null when it is no class's name. */
    fun resolve(): PsiElement? {
        val qualified = (expression.parent as? KtDotQualifiedExpression)?.takeIf { it.selectorExpression == expression }
        val name = qualified?.text?.filterNot { it.isWhitespace() } ?: expression.referencedName
        return KtNameResolver.resolveClass(expression, name)?.let { KtNameResolver.findDeclaration(expression.project, it) }
    }
}

val KtSimpleNameExpression.mainReference: KtSimpleNameReference
    get() = KtSimpleNameReference(this)
