/*
 * Adds Java annotations to a UAST declaration's PSI and edits their attribute values in place.
 * doAppend parses each AnnotationInfo into a throwaway annotation and copies it into the modifier
 * list. For a field, it can also add missing getter and setter prototypes. Inside a write action
 * it then shortens fully qualified references. The attribute helpers read the current value first
 * and skip the edit when nothing changes; besides rewriting a single value, they can add a class
 * literal to a list or remove one from it.
 */
package com.intellij.jpa.jpb.model.backend.ed.annotation

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.codeInsight.generation.GenerateMembersUtil
import com.intellij.jpa.jpb.model.util.StudioAnnotationUtil
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiAnnotationMemberValue
import com.intellij.psi.PsiArrayInitializerMemberValue
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassObjectAccessExpression
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementFactory
import com.intellij.psi.PsiField
import com.intellij.psi.PsiJvmModifiersOwner
import com.intellij.psi.PsiMethod
import com.intellij.psi.codeStyle.JavaCodeStyleManager
import com.intellij.psi.impl.source.tree.java.PsiClassObjectAccessExpressionImpl
import com.intellij.psi.util.PropertyUtil
import com.intellij.util.ArrayUtil
import one.util.streamex.StreamEx
import org.jetbrains.uast.UDeclaration
import java.util.ArrayList
import java.util.Arrays

internal open class JavaAnnotationAppender(val project: Project) : AnnotationAppender() {

    override fun append(uDeclaration: UDeclaration, infos: Array<AnnotationInfo>): List<PsiAnnotation> {
        return append(uDeclaration, infos, false)
    }

    /**
     * targetType is ignored; this call behaves the same as the three-argument append.
     */
    override fun append(uDeclaration: UDeclaration, infos: Array<AnnotationInfo>, addToStart: Boolean, targetType: TargetType?): List<PsiAnnotation> {
        return append(uDeclaration, infos, addToStart)
    }

    override fun append(uDeclaration: UDeclaration, infos: Array<AnnotationInfo>, addToStart: Boolean): List<PsiAnnotation> {
        return doAppend(uDeclaration, infos, addToStart, true)
    }

    override fun appendWithoutMethods(uDeclaration: UDeclaration, infos: Array<AnnotationInfo>, addToStart: Boolean): List<PsiAnnotation> {
        return doAppend(uDeclaration, infos, addToStart, false)
    }

    /**
     * generateGetters is true when called through append and false through appendWithoutMethods.
     * The returned list holds only annotations inserted here, not ones that were skipped as
     * already present.
     */
    fun doAppend(uDeclaration: UDeclaration, infos: Array<AnnotationInfo>, addToStart: Boolean, generateGetters: Boolean): List<PsiAnnotation> {
        val factory = JavaPsiFacade.getElementFactory(project)
        // The cast fails with an exception when sourcePsi is not a PsiJvmModifiersOwner, so
        // callers must pass a Java declaration.
        val element = uDeclaration.sourcePsi as PsiJvmModifiersOwner
        val modifierList = element.modifierList ?: return emptyList()
        // Collected once, before any insertion, so the check below only skips annotations already
        // on the declaration.
        val allExistAnnotationFqns = modifierList.annotations.mapNotNull { it.qualifiedName }
        val appendedAnnotations = ArrayList<PsiAnnotation>()
        runWriteAction {
            // The anchor is taken once, before anything is added. Every new annotation goes beside
            // the first (when adding to the start) or last annotation that was already present, not
            // beside one added earlier in this loop.
            val existingAnnotations = modifierList.children.filterIsInstance<PsiAnnotation>()
            val anchor = if (addToStart) existingAnnotations.firstOrNull() else existingAnnotations.lastOrNull()
            // Reversal combines with the fixed anchor. Adding after the anchor with infos A,B,C
            // inserts C, then B, then A directly after it, giving anchor,A,B,C in input order.
            // Adding before the anchor gives C,B,A,anchor.
            for (info in ArrayUtil.reverseArray(infos)) {
                val fqn = info.annotationFqn
                if (allExistAnnotationFqns.contains(fqn)) {
                    continue
                }
                // Parsing info.toString() as a full annotation yields the attribute values that
                // are copied onto the inserted annotation below.
                val dummyAnnotation = factory.createAnnotationFromText(info.toString(), element)
                val newAnnotation = if (anchor != null) {
                    (if (addToStart) modifierList.addBefore(dummyAnnotation, anchor) else modifierList.addAfter(dummyAnnotation, anchor)) as PsiAnnotation
                } else {
                    // Without an existing annotation to anchor to, only the bare name is added;
                    // the loop below supplies its attributes from the parsed copy.
                    modifierList.addAnnotation(fqn)
                }
                appendedAnnotations.add(newAnnotation)
                for (valuePair in dummyAnnotation.parameterList.attributes) {
                    newAnnotation.setDeclaredAttributeValue(valuePair.name, valuePair.value)
                }
            }

            if (element is PsiField) {
                val parent = element.parent as PsiClass
                // Every method is added after this same last field, so each later one lands in
                // front of the earlier ones. With a getter and then a setter, the result is
                // lastField, setter, getter.
                val anchorElement = parent.fields.last()
                if (generateGetters) {
                    val methods = generateMethods(parent, element)
                    for (method in methods) {
                        parent.addAfter(method, anchorElement)
                    }
                }
            }
            val styleManager = JavaCodeStyleManager.getInstance(project)
            // Runs after all insertions so the qualified names that came from info text become
            // short names with imports.
            styleManager.shortenClassReferences(element)
        }
        return appendedAnnotations
    }

    /**
     * Only accessors that PropertyUtil cannot find are generated, so the list holds zero, one or
     * two prototypes.
     */
    private fun generateMethods(psiClass: PsiClass, field: PsiField): List<PsiMethod> {
        val methods = ArrayList<PsiMethod>(2)
        if (PropertyUtil.findGetterForField(field) == null) {
            methods.add(GenerateMembersUtil.generateGetterPrototype(field))
        }
        if (PropertyUtil.findSetterForField(field) == null) {
            methods.add(GenerateMembersUtil.generateSetterPrototype(field, psiClass))
        }
        return methods
    }

    /**
     * Handles three cases. An absent attribute gets the value outright. An array gets the value
     * appended after its last element. A single class literal is rebuilt as a two-element array.
     * Any other existing value is left unchanged.
     */
    override fun addAnnotationParameterValue(annotation: PsiElement, attrName: String, attrValue: String) {
        if (annotation !is PsiAnnotation) {
            return
        }
        val javaCodeStyleManager = JavaCodeStyleManager.getInstance(project)
        // Shortening before reading lets the class-literal branch below compare the operand's
        // short presentable name with the text.
        javaCodeStyleManager.shortenClassReferences(annotation)
        val annotationParameter = createParameterFromText(attrValue, annotation)
        val memberValue = annotation.findDeclaredAttributeValue(attrName)
        val element = if (memberValue == null) {
            annotation.setDeclaredAttributeValue(attrName, annotationParameter)
        } else if (memberValue is PsiArrayInitializerMemberValue) {
            val initializers = memberValue.initializers
            val children = memberValue.children
            // For an empty array the element is placed after the first child, which is taken as
            // the opening brace; with at most one child the anchor is null.
            val anchor = if (children.size > 1) children[0] else null
            memberValue.addAfter(annotationParameter, if (initializers.isNotEmpty()) initializers[initializers.size - 1] else anchor)
        } else if (memberValue is PsiClassObjectAccessExpression) {
            val expressionClassType = (memberValue as PsiClassObjectAccessExpressionImpl).operand.type
            // Writes the existing operand with its canonical name. For example, Foo.class whose
            // type is com.a.Foo becomes com.a.Foo.class, so the rebuilt array resolves without the
            // import.
            val existingExpressionText = memberValue.getText().replace(expressionClassType.presentableText, expressionClassType.canonicalText, false)
            val annotationParameterArray = createParameterFromText("{$existingExpressionText,$attrValue}", annotation)
            annotation.setDeclaredAttributeValue(attrName, annotationParameterArray)
        } else {
            null
        }
        element?.let { javaCodeStyleManager.shortenClassReferences(it) }
    }

    /**
     * Text beginning with @ is parsed as a nested annotation; anything else is parsed as an
     * expression and cast to an annotation member value.
     */
    private fun createParameterFromText(text: String, context: PsiElement): PsiAnnotationMemberValue {
        val psiElementFactory = PsiElementFactory.getInstance(project)
        return if (text.startsWith("@")) {
            psiElementFactory.createAnnotationFromText(text, context)
        } else {
            psiElementFactory.createExpressionFromText(text, context) as PsiAnnotationMemberValue
        }
    }

    override fun addClassExpressionAnnotationParameter(annotation: PsiAnnotation, attrName: String, attrValue: String) {
        // Turns a class name into class-literal text, so Bar becomes Bar.class before it is added
        // to the attribute.
        addAnnotationParameterValue(annotation, attrName, "$attrValue.class")
    }

    /**
     * Only the value attribute is inspected. Every array element is cast to a class literal, and
     * only the first one whose canonical type equals the class's qualified name is removed.
     */
    override fun removeAnnotationParameterValue(annotation: PsiAnnotation, parameterClass: PsiClass) {
        val value = annotation.findAttributeValue("value") ?: return
        if (value is PsiArrayInitializerMemberValue) {
            val initializers = value.initializers
            Arrays.stream(initializers)
                .filter { elem -> ((elem as PsiClassObjectAccessExpression).operand.type).canonicalText == parameterClass.qualifiedName }
                .findFirst().ifPresent { obj -> obj.delete() }
            // Once the list is empty, including one that was already empty, the whole annotation
            // is deleted rather than left with an empty array.
            if (value.initializers.isEmpty()) {
                annotation.delete()
            }
        } else if (value is PsiClassObjectAccessExpression && value.operand.type.canonicalText == parameterClass.qualifiedName) {
            annotation.delete()
        }
    }

    override fun setAnnotationAttributeValue(annotation: PsiAnnotation, attrName: String, attrValue: String?, isEnum: Boolean) {
        if (!annotation.containingFile.isValid) {
            return
        }
        // Enum attributes are compared by their fully qualified constant and other attributes by
        // string value; equal values return early without touching the PSI.
        val currAttrValue = if (isEnum) {
            StudioAnnotationUtil.getDeclaredEnumFqnValue(annotation, attrName)
        } else {
            AnnotationUtil.getStringAttributeValue(annotation, attrName)
        }
        if (currAttrValue == attrValue) {
            return
        }
        // attrValue is parsed as Java source text, so a string literal must already include its
        // quotes.
        val expression = if (attrValue == null) null else PsiElementFactory.getInstance(project).createExpressionFromText(attrValue, null)
        annotation.setDeclaredAttributeValue(attrName, expression)
    }

    override fun setAnnotationStringValue(annotation: PsiAnnotation, attrName: String, attrValue: String?, needWrap: Boolean) {
        val currAttrValue = AnnotationUtil.getStringAttributeValue(annotation, attrName)
        if (currAttrValue == attrValue) {
            return
        }
        var strValue: String? = null
        if (attrValue != null) {
            // Characters are escaped first; wrapping is applied to the escaped text only when
            // needWrap is set.
            strValue = if (needWrap) AnnotationHelper.wrap(StringUtil.escapeStringCharacters(attrValue)) else StringUtil.escapeStringCharacters(attrValue)
        }
        // A null, empty or blank attrValue produces a null expression instead of an empty literal.
        val expression = if (attrValue == null || StringUtil.isEmptyOrSpaces(attrValue) || strValue == null) null else PsiElementFactory.getInstance(project).createExpressionFromText(strValue, null)
        annotation.setDeclaredAttributeValue(attrName, expression)
        val attributes = annotation.parameterList.attributes
        // When no attributes remain, every child of the parameter list is deleted so no empty
        // argument list stays behind.
        if (attributes.isEmpty()) {
            for (psiAnnotationParameterList in StreamEx.of(*annotation.parameterList.children)) {
                psiAnnotationParameterList.delete()
            }
        }
    }
}
