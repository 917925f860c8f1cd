// Stands in for the IDE host: what a simple name in Kotlin code refers to: a type parameter in scope, else a class (named with its qualifier where it has one).
package org.jetbrains.kotlin.idea.references

import com.intellij.psi.PsiElement
import org.jetbrains.kotlin.descriptors.ClassDescriptor
import org.jetbrains.kotlin.idea.KotlinResolver
import org.jetbrains.kotlin.name.FqName
import org.jetbrains.kotlin.psi.KtDotQualifiedExpression
import org.jetbrains.kotlin.psi.KtSimpleNameExpression

class KtSimpleNameReference(val element: KtSimpleNameExpression) {
    fun resolve(): PsiElement? {
        val qualified = (element.parent as? KtDotQualifiedExpression)?.takeIf { it.selectorExpression == element }
        val name = qualified?.text?.replace(Regex("\\s"), "") ?: element.referencedName
        KotlinResolver.typeParameter(name, element)?.let { return it }
        val fqn = KotlinResolver.resolveClass(name, element) ?: return null
        return KotlinResolver.declaration(ClassDescriptor(FqName(fqn), KotlinResolver.kind(fqn, element.project), element.project))
    }
}

val KtSimpleNameExpression.mainReference: KtSimpleNameReference
    get() = KtSimpleNameReference(this)
