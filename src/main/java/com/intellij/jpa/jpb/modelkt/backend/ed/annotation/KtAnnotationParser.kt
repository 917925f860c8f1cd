/*
 * Adapts the shared annotation parser to Kotlin source code. Annotation entries and value
 * arguments are recognized as Kotlin PSI types, and pair-valued literals whose first element is a
 * class id are rendered as qualified names. getParameterElementsClasses unwraps a light annotation
 * to its Kotlin entry and passes each value argument to getClassFromArgument. That method turns
 * the first resolvable class literal into its containing class. Anything not handled here falls
 * back to the base parser.
 */
package com.intellij.jpa.jpb.modelkt.backend.ed.annotation

import com.intellij.jpa.jpb.model.util.AnnotationParser
import com.intellij.jpa.jpb.model.util.SUastUtils
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiAnnotationMemberValue
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiLiteral
import com.intellij.psi.util.PsiTreeUtil
import org.jetbrains.kotlin.asJava.elements.KtLightAnnotationForSourceEntry
import org.jetbrains.kotlin.idea.references.mainReference
import org.jetbrains.kotlin.name.ClassId
import org.jetbrains.kotlin.psi.KtAnnotationEntry
import org.jetbrains.kotlin.psi.KtClassLiteralExpression
import org.jetbrains.kotlin.psi.KtDotQualifiedExpression
import org.jetbrains.kotlin.psi.KtNameReferenceExpression
import org.jetbrains.kotlin.psi.KtValueArgument

class KtAnnotationParser : AnnotationParser() {
    override fun processLiteralValue(value: PsiAnnotationMemberValue): MutableList<String> {
        if (value is PsiLiteral) {
            when (val literalValue = value.value) {
                is Pair<*, *> -> {
                    val pair = literalValue
                    // A pair of class id and member name is rendered as a qualified reference
                    if (pair.first is ClassId) {
                        // The class id's fully qualified name and the second element are joined
                        // with a dot. For example, a class id for com.example.Color paired with
                        // RED gives "com.example.Color.RED".
                        return mutableListOf((pair.first as ClassId).asSingleFqName().toString() + "." + pair.second)
                    }
                }
            }
        }
        // Reached for non-literals, for literals that are not pairs, and for pairs whose first
        // element is not a ClassId.
        return super.processLiteralValue(value)
    }

    override fun isAnnotation(psiElement: PsiElement) = psiElement is KtAnnotationEntry
    override fun isAnnotationParameter(psiElement: PsiElement) = psiElement is KtValueArgument

    override fun getParameterElementsClasses(entityListenersAnnotation: PsiAnnotation): List<PsiClass> {
        // Only light annotations built from Kotlin source are handled; any other annotation, or
        // one without a Kotlin origin, yields an empty list. Arguments whose class cannot be
        // resolved are dropped, so the list can be shorter than the argument count.
        return (entityListenersAnnotation as? KtLightAnnotationForSourceEntry)
            ?.let { it.kotlinOrigin as? KtAnnotationEntry }
            ?.valueArguments
            ?.filterIsInstance<KtValueArgument>()
            ?.mapNotNull { getClassFromArgument(it) }
            ?: emptyList()
    }

    fun getClassFromArgument(argument: KtValueArgument): PsiClass? {
        // Only class-literal expressions that are direct children of the argument are examined. In
        // each, a bare name is used as is, and a dotted name contributes its last segment
        // (a.b.Listener::class resolves Listener). The resolved target is mapped to its containing
        // class, and the first hit wins.
        return PsiTreeUtil.getChildrenOfTypeAsList(argument, KtClassLiteralExpression::class.java)
            .flatMap { expr ->
                expr.children
                    .mapNotNull {
                        when (it) {
                            is KtNameReferenceExpression -> it
                            is KtDotQualifiedExpression -> it.selectorExpression as? KtNameReferenceExpression
                            else -> null
                        }
                    }
                    .mapNotNull { SUastUtils.getContainingClass(it.mainReference.resolve()) }
            }
            .firstOrNull()
    }


}
