package com.intellij.jpa.jpb.model.backend.ed.annotation

import com.intellij.jpa.jpb.model.core.multilanguage.HLanguageService
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import org.jetbrains.uast.UDeclaration

/**
 * Writes annotations and their parameters into declarations, in the source language of the declaration; registered
 * per language as a language service.
 */
abstract class AnnotationAppender : HLanguageService {
    /** Adds the annotations that the declaration does not have yet; returns those added. */
    abstract fun append(uDeclaration: UDeclaration, infos: Array<AnnotationInfo>): List<PsiAnnotation>

    abstract fun append(uDeclaration: UDeclaration, infos: Array<AnnotationInfo>, addToStart: Boolean): List<PsiAnnotation>

    /** With the use-site target of the annotations where the language has them. */
    abstract fun append(uDeclaration: UDeclaration, infos: Array<AnnotationInfo>, addToStart: Boolean, targetType: TargetType?): List<PsiAnnotation>

    /** As append, without adding accessors for a field. */
    abstract fun appendWithoutMethods(uDeclaration: UDeclaration, infos: Array<AnnotationInfo>, addToStart: Boolean): List<PsiAnnotation>

    /** Adds a value (source text) to an attribute: sets it, or adds it to the attribute's array of values. */
    abstract fun addAnnotationParameterValue(annotation: PsiElement, attrName: String, attrValue: String)

    /** Adds the class literal of a class name to an attribute. */
    abstract fun addClassExpressionAnnotationParameter(annotation: PsiAnnotation, attrName: String, attrValue: String)

    /** Removes a class literal from the "value" attribute; the annotation goes with the last one. */
    abstract fun removeAnnotationParameterValue(annotation: PsiAnnotation, parameterClass: PsiClass)

    /** Sets an attribute to a value written as source text (an enum constant's qualified name when [isEnum]); null removes it. */
    abstract fun setAnnotationAttributeValue(annotation: PsiAnnotation, attrName: String, attrValue: String?, isEnum: Boolean = false)

    /** Sets a string attribute (quoted when [needWrap]); null or blank removes it. */
    abstract fun setAnnotationStringValue(annotation: PsiAnnotation, attrName: String, attrValue: String?, needWrap: Boolean)

    companion object : HLanguageService.Provider<AnnotationAppender>(AnnotationAppender::class.java)
}
