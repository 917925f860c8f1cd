/*
 * Inserts Kotlin annotation entries on a UAST declaration and edits or removes their arguments in
 * the source. All the append overloads funnel into the four-argument one. That version builds
 * entries with KtPsiFactory inside a write action, skips annotations whose FQN is already on the
 * declaration, and returns the light PsiAnnotation views of what it inserted. The argument editors
 * unwrap a PsiAnnotation to its Kotlin origin and act only when that origin is a
 * KtAnnotationEntry, or also a KtCallExpression for attribute values. The string and class-literal
 * helpers format the value text, then delegate.
 */
package com.intellij.jpa.jpb.modelkt.backend.ed.annotation

import com.intellij.codeInsight.actions.OptimizeImportsProcessor
import com.intellij.jpa.jpb.model.backend.ed.annotation.AnnotationAppender
import com.intellij.jpa.jpb.model.backend.ed.annotation.AnnotationInfo
import com.intellij.jpa.jpb.model.backend.ed.annotation.TargetType
import com.intellij.jpa.jpb.modelkt.backend.ed.escape
import com.intellij.jpa.jpb.modelkt.util.addOrReplaceArgument
import com.intellij.jpa.jpb.modelkt.util.getFqn
import com.intellij.jpa.jpb.modelkt.util.removeArgument
import com.intellij.jpa.jpb.modelkt.util.shortenReferences
import com.intellij.jpa.jpb.modelkt.util.toAnnotationClass
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import org.jetbrains.kotlin.asJava.elements.KtLightElement
import org.jetbrains.kotlin.asJava.elements.KtLightElementBase
import org.jetbrains.kotlin.name.Name
import org.jetbrains.kotlin.psi.KtAnnotationEntry
import org.jetbrains.kotlin.psi.KtCallExpression
import org.jetbrains.kotlin.psi.KtModifierListOwner
import org.jetbrains.kotlin.psi.KtProperty
import org.jetbrains.kotlin.psi.KtPsiFactory
import org.jetbrains.kotlin.psi.buildValueArgumentList
import org.jetbrains.uast.UDeclaration
import org.jetbrains.uast.toUElement

/**
 * Holds the project used to create every KtPsiFactory and to run the import optimizer.
 */
class KtAnnotationAppender(val project: Project) : AnnotationAppender() {
    /**
     * Defaults to inserting at the start of the modifier list, with no use-site target.
     */
    override fun append(uDeclaration: UDeclaration, infos: Array<AnnotationInfo>): List<PsiAnnotation> {
        return append(uDeclaration, infos, true)
    }

    override fun appendWithoutMethods(
        uDeclaration: UDeclaration,
        infos: Array<AnnotationInfo>,
        addToStart: Boolean
    ): List<PsiAnnotation> {
        // Here this behaves exactly like the three-argument append.
        return append(uDeclaration, infos, addToStart)
    }

    override fun append(
        uDeclaration: UDeclaration,
        infos: Array<AnnotationInfo>,
        addToStart: Boolean
    ): List<PsiAnnotation> {
        // A null target type leaves the annotation text without a use-site prefix.
        return append(uDeclaration, infos, addToStart, null)
    }

    override fun append(
        uDeclaration: UDeclaration,
        infos: Array<AnnotationInfo>,
        addToStart: Boolean,
        targetType: TargetType?
    ): List<PsiAnnotation> {
        val elementFactory = KtPsiFactory(project, false)
        // Only Kotlin declarations that own a modifier list qualify; any other source returns an
        // empty list and edits nothing.
        val prop =
            uDeclaration.sourcePsi as? KtModifierListOwner ?: return emptyList()
        // Computed once before any insertion, so the duplicate check compares only against
        // annotations present on entry.
        val allExistAnnotationFqns = prop.annotationEntries
            .mapNotNull { it.toAnnotationClass()?.getFqn() }
        val appendedAnnotations = ArrayList<PsiAnnotation>()
        runWriteAction {
            // Infos are handled last to first.
            infos.reversed().forEach { info ->
                if (!allExistAnnotationFqns.contains(info.annotationFqn)) {
                    // Adds the use-site target to the annotation, e.g. "@field:"
                    val annotationText =
                        if (targetType != null) info.toString().replaceFirst("@", "@$targetType:")
                        else info.toString()
                    val newAnnotation = elementFactory.createAnnotationEntry(annotationText)
                    if (addToStart) {
                        val addedAnnotationPsi =
                            prop.addAnnotationEntry(newAnnotation).toUElement()?.javaPsi as? PsiAnnotation
                        if (addedAnnotationPsi != null) {
                            appendedAnnotations += addedAnnotationPsi
                        }
                    } else {
                        // When not inserting at the start, the new entry goes after the last
                        // existing annotation entry, or through addAnnotationEntry when the list
                        // has none.
                        val modifierList = prop.modifierList
                        val annotationEntry =
                            modifierList?.let { PsiTreeUtil.getChildrenOfTypeAsList(it, KtAnnotationEntry::class.java) }?.lastOrNull()
                        val addedAnnotationPsi = (if (annotationEntry != null) {
                            modifierList.addAfter(newAnnotation, annotationEntry)
                        } else {
                            prop.addAnnotationEntry(newAnnotation)
                        }).toUElement()?.javaPsi as? PsiAnnotation
                        if (addedAnnotationPsi != null) {
                            // The light annotation's parent is a light element, so its Kotlin
                            // origin is where the newline is inserted; otherwise the parent itself
                            // is used.
                            val addedAnnotationTargetPsi =
                                (addedAnnotationPsi.parent as? KtLightElementBase)?.kotlinOrigin
                                    ?: addedAnnotationPsi.parent
                            // For a property the newline is appended at the end of that target;
                            // for other declarations it is placed right after the added
                            // annotation.
                            if (prop is KtProperty)
                                addedAnnotationTargetPsi.add(KtPsiFactory(project, false).createNewLine(1))
                            else addedAnnotationTargetPsi.addAfter(KtPsiFactory(project, false).createNewLine(1),
                                addedAnnotationPsi)
                            appendedAnnotations += addedAnnotationPsi
                        }
                    }
                    // Shortening and import optimization run on the whole file after every
                    // inserted annotation, not once per call.
                    prop.shortenReferences()
                    OptimizeImportsProcessor(this.project, prop.containingFile).run()
                }
            }
        }
        // Holds only insertions whose light PsiAnnotation could be resolved, so it can be shorter
        // than infos.
        return appendedAnnotations
    }

    override fun addAnnotationParameterValue(annotation: PsiElement, attrName: String, attrValue: String) {
        // A light annotation is replaced by its Kotlin origin; anything without one, or of another
        // type, is ignored.
        val ktAnnotation = when (annotation) {
            is PsiAnnotation -> (annotation as? KtLightElement<*, *>)?.kotlinOrigin ?: return
            is KtAnnotationEntry -> annotation
            else -> return
        }
        addKtAnnotationParameterValue(ktAnnotation, attrName, attrValue)
    }

    private fun addKtAnnotationParameterValue(ktAnnotation: PsiElement, attrName: String, attrValue: String) {
        // Any name other than "value" gives a named argument: attrName "length" and attrValue
        // "255" produce length = 255. For "value" the text becomes a positional argument.
        val valueArgument = if (attrName != "value")
            KtPsiFactory(project, false).createArgument(
                KtPsiFactory(
                    project, false
                ).createExpression(attrValue), Name.identifier(attrName)
            )
        else
            KtPsiFactory(project, false).createArgument(attrValue)

        // Only a KtAnnotationEntry is edited; other elements pass through unchanged.
        if (ktAnnotation is KtAnnotationEntry) {
            val valueArgumentList = ktAnnotation.valueArgumentList
            if (valueArgumentList != null) {
                valueArgumentList.addArgument(valueArgument).shortenReferences()
            } else {
                // With no argument list yet, one is built from the argument.
                ktAnnotation.add(KtPsiFactory(project, false).buildValueArgumentList {
                    // The text is wrapped in parentheses, e.g. (length = 255), and added to the
                    // annotation entry.
                    appendFixedText("(")
                    appendFixedText(valueArgument.text)
                    appendFixedText(")")
                })
            }
        }
    }

    override fun addClassExpressionAnnotationParameter(annotation: PsiAnnotation, attrName: String, attrValue: String) {
        // The value becomes a class literal, e.g. attrValue "Foo" is passed on as Foo::class.
        addAnnotationParameterValue(annotation, attrName, "$attrValue::class")
    }

    override fun removeAnnotationParameterValue(annotation: PsiAnnotation, parameterClass: PsiClass) {
        val ktAnnotation = (annotation as? KtLightElement<*, *>)?.kotlinOrigin
        if (ktAnnotation is KtAnnotationEntry) {
            // KtAnnotationParser resolves each argument to a class. Only the first argument whose
            // qualified name matches parameterClass is removed.
            ktAnnotation.valueArgumentList?.arguments?.firstOrNull {
                val parser = KtAnnotationParser()
                return@firstOrNull parser.getClassFromArgument(it)?.qualifiedName == parameterClass.qualifiedName
            }?.let {
                ktAnnotation.valueArgumentList!!.removeArgument(it)
            }

            // If removal leaves an empty argument list, the whole annotation is deleted. An entry
            // with no parentheses has a null list and is kept.
            if (ktAnnotation.valueArgumentList?.arguments?.isEmpty() == true) {
                ktAnnotation.delete()
            }
        }
    }

    override fun setAnnotationAttributeValue(
        annotation: PsiAnnotation,
        attrName: String,
        attrValue: String?,
        isEnum: Boolean
    ) {
        val ktAnnotation = (annotation as? KtLightElement<*, *>)?.kotlinOrigin
        if (ktAnnotation is KtAnnotationEntry) {
            // A null value removes the named argument; otherwise it is added or replaced, then its
            // references are shortened.
            if (attrValue == null)
                ktAnnotation.removeArgument(attrName)
            else {
                ktAnnotation.addOrReplaceArgument(attrName, attrValue)?.shortenReferences()
            }
        } else if (ktAnnotation is KtCallExpression) {
            // A call expression origin gets the same remove-or-replace handling.
            if (attrValue == null)
                ktAnnotation.removeArgument(attrName)
            else {
                ktAnnotation.addOrReplaceArgument(attrName, attrValue)?.shortenReferences()
            }
        }
    }

    /**
     * After escape, each $ gets a backslash so Kotlin reads it literally rather than as a string
     * template, e.g. price$ ends up inside the quotes as price\$.
     */
    override fun setAnnotationStringValue(
        annotation: PsiAnnotation,
        attrName: String,
        attrValue: String?,
        needWrap: Boolean
    ) {
        // With needWrap the value is escaped and enclosed in double quotes. A null
        // value removes the attribute.
        setAnnotationAttributeValue(annotation, attrName, if (needWrap && attrValue != null) "\"${attrValue.escape().replace("$", "\\$")}\"" else attrValue)
    }
}
