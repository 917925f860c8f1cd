/*
 * Language service that reads values out of Java annotations. processLiteralValue turns a member
 * value into strings. The is* checks identify annotation and parameter PSI nodes.
 * getParameterElementsClasses resolves the classes listed in an annotation's value attribute. The
 * companion provider lets callers look up this service per language.
 */
package com.intellij.jpa.jpb.model.util

import com.intellij.jpa.jpb.model.core.multilanguage.HLanguageService
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiAnnotationMemberValue
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassObjectAccessExpression
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiLiteral
import com.intellij.psi.PsiNameValuePair
import com.intellij.psi.PsiTypeElement
import com.intellij.psi.util.PsiTreeUtil
import org.apache.commons.lang3.StringUtils

open class AnnotationParser : HLanguageService {
    /**
     * Literal values become their string or list contents; any other expression falls back to its
     * raw source text. Blank results yield an empty list.
     */
    open fun processLiteralValue(value: PsiAnnotationMemberValue): MutableList<String> {
        val strings = mutableListOf<String>()
        if (value is PsiLiteral) {
            val itemValueLiteral = value.value
            when (itemValueLiteral) {
                is List<*> -> {
                    // List elements are assumed to be strings; the cast is not checked here.
                    @Suppress("UNCHECKED_CAST")
                    strings.addAll(itemValueLiteral as List<String>)
                }

                else -> {
                    val itemValue = itemValueLiteral as String?
                    if (StringUtils.isNotBlank(itemValue) && itemValue != null) {
                        strings.add(itemValue)
                    }
                }
            }
        } else {
            // A constant reference such as MAX yields "MAX", and an array initializer yields its
            // whole text, braces included.
            val itemValue = value.text
            if (StringUtils.isNotBlank(itemValue) && itemValue != null) {
                strings.add(itemValue)
            }
        }
        return strings
    }

    open fun isAnnotation(psiElement: PsiElement): Boolean = psiElement is PsiAnnotation

    open fun isAnnotationParameter(psiElement: PsiElement): Boolean = psiElement is PsiNameValuePair

    open fun getParameterElementsClasses(entityListenersAnnotation: PsiAnnotation): List<PsiClass> {
        // For @X({A.class, B.class}) the children include both class-access expressions, and
        // punctuation maps to null. For @X(A.class) the value itself is the access expression, so
        // its child PsiTypeElement is matched directly. Types that toPsiClass cannot resolve are
        // dropped, and a missing attribute gives an empty list.
        return entityListenersAnnotation.findAttributeValue("value")?.children?.mapNotNull {
            when (it) {
                is PsiTypeElement -> {
                    it.type.toPsiClass()
                }

                is PsiClassObjectAccessExpression -> {
                    PsiTreeUtil.getChildrenOfTypeAsList(it, PsiTypeElement::class.java)
                        .firstOrNull()?.type?.toPsiClass()
                }

                else -> {
                    null
                }
            }
        } ?: emptyList()
    }

    /**
     * The companion is a HLanguageService.Provider keyed on AnnotationParser, so lookups go
     * through AnnotationParser itself.
     */
    companion object : HLanguageService.Provider<AnnotationParser>(AnnotationParser::class.java)
}
