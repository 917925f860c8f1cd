// Stands in for the IDE host: the UAST of Kotlin PSI: classes (their functions not shown), properties (and constructor parameters with val or var) as fields, annotations and literals, each over its Kotlin element with its Java view.
package org.jetbrains.uast.kotlin

import com.intellij.openapi.util.Key
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiField
import com.intellij.psi.PsiModifierListOwner
import com.intellij.psi.PsiType
import org.jetbrains.kotlin.asJava.KotlinAsJavaSupport
import org.jetbrains.kotlin.asJava.elements.KtLightElement
import org.jetbrains.kotlin.asJava.KtLightFieldImpl
import org.jetbrains.kotlin.asJava.elements.KtLightAnnotationForSourceEntry
import org.jetbrains.kotlin.idea.KotlinResolver
import org.jetbrains.kotlin.psi.KtAnnotationEntry
import org.jetbrains.kotlin.psi.KtCallableDeclaration
import org.jetbrains.kotlin.psi.KtClassOrObject
import org.jetbrains.kotlin.psi.KtConstantExpression
import org.jetbrains.kotlin.psi.KtExpression
import org.jetbrains.kotlin.psi.KtParameter
import org.jetbrains.kotlin.psi.KtProperty
import org.jetbrains.kotlin.psi.KtStringTemplateExpression
import org.jetbrains.uast.UAnnotation
import org.jetbrains.uast.UClass
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.UField
import org.jetbrains.uast.ULiteralExpression
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.UTypeReferenceExpression
import org.jetbrains.uast.toUElement

object KotlinUElements {
    private val UAST = Key.create<UElement>("Kotlin UAST")

    /** The UAST view of a Kotlin element (or of the Kotlin element a Java view shows), the same one each time; null for others. */
    fun convert(element: PsiElement?): UElement? {
        if (element is KtLightElement<*, *>) return element.kotlinOrigin?.let(::convert)
        if (element == null) return null
        element.getUserData(UAST)?.let { return it }
        val converted = when (element) {
            is KtClassOrObject -> KotlinAsJavaSupport.getInstance(element.project).getLightClass(element)?.let { KotlinUClass(element, it) }
            is KtProperty -> KotlinUField(element)
            is KtParameter -> if (element.hasValOrVar()) KotlinUField(element) else null
            is KtAnnotationEntry -> KotlinUAnnotation(element)
            is KtStringTemplateExpression, is KtConstantExpression -> KotlinULiteral(element as KtExpression)
            else -> null
        } ?: return null
        element.putUserData(UAST, converted)
        return converted
    }

    private fun owningClass(declaration: KtCallableDeclaration): KtClassOrObject? =
        (if (declaration is KtParameter) declaration.parent?.parent?.parent else declaration.parent?.parent) as? KtClassOrObject

    private class KotlinUClass(private val source: KtClassOrObject, private val light: PsiClass) : UClass {
        override fun getSourcePsi() = source
        override fun getJavaPsi() = light
        override fun getUastParent(): UElement? = light.containingClass.toUElement()
        override fun getName(): String? = source.name
        override fun getNameIdentifier(): PsiElement? = source.nameIdentifier
        /**
         * Always empty here; the Kotlin UAST class lists its methods.
         */
        override fun getMethods(): Array<UMethod> = emptyArray()
        override fun getFields(): Array<UField> = light.fields.mapNotNull { convert(it) as? UField }.toTypedArray()
        override fun getUAnnotations(): List<UAnnotation> = source.annotationEntries.mapNotNull { convert(it) as? UAnnotation }
        override fun toString() = "KotlinUClass($name)"
    }

    private class KotlinUField(private val source: KtCallableDeclaration) : UField {
        override fun getSourcePsi() = source
        override fun getJavaPsi(): PsiField? = owningClass(source)?.let { KotlinAsJavaSupport.getInstance(source.project).getLightClass(it) }
                ?.let { KtLightFieldImpl(source, it) }

        override fun getUastParent(): UElement? = javaPsi?.containingClass.toUElement()
        override fun getName(): String? = source.name
        override fun getNameIdentifier(): PsiElement? = source.nameIdentifier
        override fun getType(): PsiType = javaPsi?.type ?: JavaPsiFacade.getElementFactory(source.project).createTypeFromText(
            source.typeReference?.let { KotlinResolver.toJava(KotlinResolver.typeOf(it)) } ?: "java.lang.Object", source)

        /**
         * Always null here; Kotlin UAST gives a type reference element for the field.
         */
        override fun getTypeReference(): UTypeReferenceExpression? = null
        override fun getUAnnotations(): List<UAnnotation> = source.annotationEntries.mapNotNull { convert(it) as? UAnnotation }
        override fun toString() = "KotlinUField($name)"
    }

    private class KotlinUAnnotation(private val source: KtAnnotationEntry) : UAnnotation {
        override fun getSourcePsi() = source
        /** The annotation as Java sees it on the declaration; null where Java does not see it there (as @get: on a field). */
        override fun getJavaPsi(): PsiAnnotation? {
            val owner = source.parent?.parent ?: return null
            val javaOwner = if (owner is KtClassOrObject) KotlinAsJavaSupport.getInstance(owner.project).getLightClass(owner) else convert(owner)?.javaPsi
            return (javaOwner as? PsiModifierListOwner)?.annotations?.firstOrNull { (it as? KtLightElement<*, *>)?.kotlinOrigin == source }
        }

        override fun getUastParent(): UElement? = convert(source.parent?.parent)
        override fun getQualifiedName(): String? = javaPsi?.qualifiedName
            ?: source.typeReference?.let { KotlinResolver.resolveClass(it.text.trim(), source) }

        override fun findAttributeValue(attributeName: String?): UExpression? =
            ((javaPsi?.findAttributeValue(attributeName) as? KtLightElement<*, *>)?.kotlinOrigin).toUElement() as? UExpression
    }

    private class KotlinULiteral(private val source: KtExpression) : ULiteralExpression {
        override fun getSourcePsi() = source
        override fun getJavaPsi(): PsiElement? = null
        /**
         * A literal has no parent here, so walking up from an annotation value stops at it; in
         * Kotlin UAST its parent is the element that encloses it.
         */
        override fun getUastParent(): UElement? = null
        override fun getValue(): Any? = KtLightAnnotationForSourceEntry.literal(source.text.trim())
    }
}
