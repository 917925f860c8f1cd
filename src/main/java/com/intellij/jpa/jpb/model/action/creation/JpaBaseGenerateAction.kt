/*
 * Base for generate actions whose target class comes from EntityUtil for the current file. The
 * action is offered only when such a class exists, passes the platform's own class check and its
 * project is visible.
 */
package com.intellij.jpa.jpb.model.action.creation

import com.intellij.codeInsight.CodeInsightActionHandler
import com.intellij.codeInsight.generation.actions.BaseGenerateAction
import com.intellij.jpa.jpb.model.util.EntityUtil
import com.intellij.jpa.jpb.model.util.HProjectUtils
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiFile

abstract class JpaBaseGenerateAction(handler: CodeInsightActionHandler) : BaseGenerateAction(handler) {

    override fun getTargetClass(editor: Editor, file: PsiFile): PsiClass? = EntityUtil.getEntityClass(file, isEntityAction())

    /**
     * Subclasses override this to change the flag passed to EntityUtil.getEntityClass.
     */
    open fun isEntityAction(): Boolean = false

    override fun isValidForFile(project: Project, editor: Editor, file: PsiFile): Boolean {
        // A null target class or a failed class check both make the action unavailable for the
        // file.
        return getTargetClass(editor, file)?.takeIf { isValidForClass(it) } != null
    }

    override fun isValidForClass(targetClass: PsiClass): Boolean {
        return super.isValidForClass(targetClass) && HProjectUtils.isVisibleForProject(targetClass.project)
    }
}
