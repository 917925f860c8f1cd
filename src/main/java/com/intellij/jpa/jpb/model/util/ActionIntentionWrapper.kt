/*
 * Wraps an AnAction supplier as a high-priority gutter intention. isAvailable offers it only
 * outside Ultimate, and only when the caret is in an entity class at an offset before the class's
 * opening brace.
 */
package com.intellij.jpa.jpb.model.util

import com.intellij.codeInsight.daemon.impl.GutterIntentionAction
import com.intellij.codeInsight.intention.PriorityAction
import com.intellij.jpa.jpb.model.reference.TemplateHelper
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import java.util.function.Supplier

open class ActionIntentionWrapper(order: Int, private val anAction: Supplier<AnAction>) :
    GutterIntentionAction(anAction, order) {
    init {
        // Invokes the supplier once at construction and copies the action's template text and icon
        // into this intention.
        updateFromPresentation(anAction.get().templatePresentation)
    }

    override fun getPriority(): PriorityAction.Priority {
        return PriorityAction.Priority.HIGH
    }

    override fun isAvailable(project: Project, editor: Editor?, file: PsiFile?): Boolean {
        if (!super.isAvailable(project, editor, file)) {
            return false
        }
        if (JpaUtils.isUltimate()) {
            return false
        }
        // Editor and file are asserted non-null; if either is missing this throws instead of
        // returning false.
        val psiElement = file!!.findElementAt(editor!!.caretModel.offset) ?: return false
        val psiClass = SUastUtils.getSelectedClass(file, editor) ?: return false
        if (EntityUtil.isEntity(psiClass)) {
            return checkElementOffset(psiClass, psiElement)
        }
        return false
    }

    /**
     * Open so subclasses can change the allowed caret region. Returns true when no template helper
     * or no brace is found. For example, with the brace at offset 120, an element at 40 gives true
     * and one at 130 gives false.
     */
    open fun checkElementOffset(psiClass: PsiClass, element: PsiElement): Boolean {
        val lBrace = TemplateHelper.getInstance(psiClass)?.getLBrace(psiClass) ?: return true
        return lBrace.textOffset > element.textOffset
    }
}
