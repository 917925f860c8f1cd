// Stands in for the IDE host: the results of Kotlin analysis, computed from the stand-in tree when asked: types of type references, descriptors of declarations, annotation types, class literal receivers.
package org.jetbrains.kotlin.resolve

import com.intellij.psi.PsiElement
import org.jetbrains.kotlin.descriptors.ClassDescriptor
import org.jetbrains.kotlin.descriptors.ClassKind
import org.jetbrains.kotlin.descriptors.DeclarationDescriptor
import org.jetbrains.kotlin.descriptors.FunctionDescriptor
import org.jetbrains.kotlin.descriptors.PropertyDescriptor
import org.jetbrains.kotlin.descriptors.TypeParameterDescriptor
import org.jetbrains.kotlin.descriptors.annotations.AnnotationDescriptor
import org.jetbrains.kotlin.idea.KotlinResolver
import org.jetbrains.kotlin.name.FqName
import org.jetbrains.kotlin.name.Name
import org.jetbrains.kotlin.psi.KtAnnotationEntry
import org.jetbrains.kotlin.psi.KtBlockExpression
import org.jetbrains.kotlin.psi.KtCallableDeclaration
import org.jetbrains.kotlin.psi.KtClassOrObject
import org.jetbrains.kotlin.psi.KtConstantExpression
import org.jetbrains.kotlin.psi.KtExpression
import org.jetbrains.kotlin.psi.KtNamedFunction
import org.jetbrains.kotlin.psi.KtParameter
import org.jetbrains.kotlin.psi.KtProperty
import org.jetbrains.kotlin.psi.KtStringTemplateExpression
import org.jetbrains.kotlin.psi.KtTypeParameter
import org.jetbrains.kotlin.psi.KtTypeReference
import org.jetbrains.kotlin.types.KotlinType

class ReadOnlySlice<K, V>(internal val compute: (K) -> V?)

class DoubleColonLHS(val type: KotlinType)

class BindingContext private constructor() {
    operator fun <K, V> get(slice: ReadOnlySlice<K, V>, key: K?): V? = key?.let(slice.compute)

    companion object {
        internal val INSTANCE = BindingContext()

        @JvmField
        val TYPE = ReadOnlySlice<KtTypeReference, KotlinType>(KotlinResolver::typeOf)

        @JvmField
        val DECLARATION_TO_DESCRIPTOR = ReadOnlySlice<PsiElement, DeclarationDescriptor>(::descriptor)

        @JvmField
        val ANNOTATION = ReadOnlySlice<KtAnnotationEntry, AnnotationDescriptor> { entry ->
            val name = entry.typeReference?.text ?: return@ReadOnlySlice null
            KotlinResolver.resolveClass(name, entry)?.let {
                AnnotationDescriptor(KotlinResolver.classType(it, entry.project, kind = ClassKind.ANNOTATION_CLASS))
            }
        }

        @JvmField
        val DOUBLE_COLON_LHS = ReadOnlySlice<KtExpression, DoubleColonLHS> { receiver ->
            KotlinResolver.resolveClass(receiver.text.replace(Regex("\\s"), ""), receiver)?.let {
                DoubleColonLHS(KotlinResolver.classType(it, receiver.project))
            }
        }

        // A function with an expression body and no written return type gets null here; Kotlin
        // infers that type from the expression.
        internal fun descriptor(element: PsiElement): DeclarationDescriptor? = when (element) {
            is KtClassOrObject -> element.fqName?.let {
                ClassDescriptor(it, KotlinResolver.kind(it.asString(), element.project), element.project)
            }
            is KtTypeParameter -> TypeParameterDescriptor(element)
            is KtNamedFunction -> FunctionDescriptor(Name.identifier(element.name ?: "_"), element.typeReference?.let(KotlinResolver::typeOf)
                ?: if (element.bodyExpression is KtBlockExpression) KotlinResolver.classType("kotlin.Unit", element.project) else null)
            is KtProperty, is KtParameter -> PropertyDescriptor(Name.identifier((element as KtCallableDeclaration).name ?: "_"),
                element.typeReference?.let(KotlinResolver::typeOf) ?: (element as? KtProperty)?.initializer?.let(::literalType))
            else -> null
        }

        // Only these literals get a type: 1.5 gives null rather than Double, and digits past Int's
        // range, as 3000000000, still give Int here, where Kotlin types them as Long.
        private fun literalType(expression: KtExpression): KotlinType? = when {
            expression is KtStringTemplateExpression -> KotlinResolver.classType("kotlin.String", expression.project)
            expression is KtConstantExpression && (expression.text == "true" || expression.text == "false") ->
                KotlinResolver.classType("kotlin.Boolean", expression.project)
            expression is KtConstantExpression && expression.text.matches(Regex("\\d+")) -> KotlinResolver.classType("kotlin.Int", expression.project)
            expression is KtConstantExpression && expression.text.matches(Regex("\\d+L")) -> KotlinResolver.classType("kotlin.Long", expression.project)
            else -> null
        }
    }
}

object DescriptorToSourceUtils {
    /**
     * Functions and properties give null here; the public utility returns their source
     * declarations.
     */
    @JvmStatic
    fun descriptorToDeclaration(descriptor: DeclarationDescriptor): PsiElement? = when (descriptor) {
        is ClassDescriptor -> KotlinResolver.declaration(descriptor)
        is TypeParameterDescriptor -> descriptor.declaration
        else -> null
    }
}
