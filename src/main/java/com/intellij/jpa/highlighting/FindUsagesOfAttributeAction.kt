/*
 * Offers find-usages from a gutter icon, shown while the declaration still resolves to Java PSI.
 * On run it searches that declaration, or the anchor element when the declaration no longer
 * resolves, and does nothing without a project.
 */
package com.intellij.jpa.highlighting

import com.intellij.find.FindManager
import com.intellij.jpa.JpaMessages
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.uast.UastSmartPointer
import org.jetbrains.uast.UDeclaration

/**
 * Finds the usages of the attribute that a gutter icon marks.
 */
class FindUsagesOfAttributeAction(
  private val declarationPointer: UastSmartPointer<UDeclaration>,
  private val anchorPointer: SmartPsiElementPointer<PsiElement>
) : AnAction({ JpaMessages.message("action.Jpa.FindUsagesOfAttribute") }, null) {

  override fun update(e: AnActionEvent) {
    e.presentation.setEnabledAndVisible(declarationPointer.element?.javaPsi != null)
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    // With neither the declaration nor the anchor available, the action ends without searching.
    val declaration = declarationPointer.element?.javaPsi ?: anchorPointer.element ?: return
    FindManager.getInstance(project).findUsages(declaration)
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
