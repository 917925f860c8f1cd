// Stands in for the IDE host: the result of analysing Kotlin code, read by slice: the type of a type reference, the class left of ::, the descriptor of a declaration, the descriptor of an annotation; each is worked out from the text when asked.
package org.jetbrains.kotlin.resolve

import com.intellij.psi.PsiElement
import org.jetbrains.kotlin.descriptors.CallableDescriptor
import org.jetbrains.kotlin.descriptors.ClassDescriptor
import org.jetbrains.kotlin.descriptors.DeclarationDescriptor
import org.jetbrains.kotlin.descriptors.annotations.AnnotationDescriptor
import org.jetbrains.kotlin.name.FqName
import org.jetbrains.kotlin.name.Name
import org.jetbrains.kotlin.psi.KtAnnotationEntry
import org.jetbrains.kotlin.psi.KtCallableDeclaration
import org.jetbrains.kotlin.psi.KtClassOrObject
import org.jetbrains.kotlin.psi.KtDeclaration
import org.jetbrains.kotlin.psi.KtElement
import org.jetbrains.kotlin.psi.KtExpression
import org.jetbrains.kotlin.psi.KtNameResolver
import org.jetbrains.kotlin.psi.KtNullableType
import org.jetbrains.kotlin.psi.KtTypeReference
import org.jetbrains.kotlin.psi.KtUserType
import org.jetbrains.kotlin.types.KotlinType
import org.jetbrains.kotlin.types.TypeConstructor
import org.jetbrains.kotlin.types.TypeProjection
import org.jetbrains.kotlin.types.expressions.DoubleColonLHS

class ReadOnlySlice<K, V> internal constructor(internal val compute: (K) -> V?)

interface BindingContext {
    operator fun <K, V> get(slice: ReadOnlySlice<K, V>, key: K?): V?

    companion object {
        @JvmField
        val TYPE = ReadOnlySlice<KtTypeReference, KotlinType> { kotlinType(it.typeElement) }

        @JvmField
        val DOUBLE_COLON_LHS = ReadOnlySlice<KtExpression, DoubleColonLHS> { receiver ->
            KtNameResolver.resolveClass(receiver, receiver.text.trim())?.let { DoubleColonLHS(classType(receiver, it, emptyList(), false)) }
        }

        @JvmField
        val DECLARATION_TO_DESCRIPTOR = ReadOnlySlice<KtDeclaration, DeclarationDescriptor> { declaration ->
            when (declaration) {
                is KtClassOrObject -> declaration.fqName?.let { ClassDescriptor(it, declaration.project) }
                is KtCallableDeclaration -> declaration.name?.let { name ->
                    CallableDescriptor(Name.identifier(name), declaration.typeReference?.let { kotlinType(it.typeElement) })
                }
                else -> null
            }
        }

        @JvmField
        val ANNOTATION = ReadOnlySlice<KtAnnotationEntry, AnnotationDescriptor> { entry ->
            entry.typeReference?.let { AnnotationDescriptor(kotlinType(it.typeElement)) }
        }

        /** The type of a class by its name; without a descriptor when no class has that name. */
        private fun classType(context: KtElement, name: String, arguments: List<TypeProjection>, nullable: Boolean) =
            KotlinType(TypeConstructor(KtNameResolver.findClass(context.project, name)?.let { ClassDescriptor(FqName(name), context.project) }, name),
                       arguments, nullable)

        /** The type written: a class that resolves (else one without a descriptor), with its arguments. */
        private fun kotlinType(element: KtElement?, nullable: Boolean = false): KotlinType = when (element) {
            is KtNullableType -> kotlinType(element.innerType, true)
            is KtUserType -> {
                val arguments = element.typeArgumentList?.arguments.orEmpty().map { TypeProjection(it.typeReference?.let { t -> kotlinType(t.typeElement) }) }
                classType(element, KtNameResolver.resolveClass(element, element.qualifiedText) ?: element.qualifiedText, arguments, nullable)
            }
            else -> KotlinType(TypeConstructor(null, element?.text.orEmpty()), emptyList(), nullable)
        }
    }
}

private object Analysis : BindingContext {
    override fun <K, V> get(slice: ReadOnlySlice<K, V>, key: K?): V? = key?.let(slice.compute)
}

internal fun analysisOf(element: PsiElement): BindingContext = Analysis

object DescriptorToSourceUtils {
    /** The declaration of a class: its Kotlin class, or its Java class (a library's included). */
    @JvmStatic
    fun descriptorToDeclaration(descriptor: DeclarationDescriptor): PsiElement? =
        (descriptor as? ClassDescriptor)?.let { KtNameResolver.findDeclaration(it.project, it.fqName.asString()) }
}
