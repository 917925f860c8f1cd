/*
 * Popup action that navigates to a PSI element held through a smart pointer, labelled with the
 * element's name when it has one.
 */
package com.intellij.jpa.highlighting

import com.intellij.jpa.JpaMessages
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.pom.Navigatable
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiNamedElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.util.xml.ElementPresentationManager

class NavigateToTargetAction(private val psiElementPointer: SmartPsiElementPointer<PsiElement>) : AnAction(
  {
    /**
     * The label is computed from the pointer when requested, while the icon is resolved once at
     * construction.
     */
    val name = (psiElementPointer.element as? PsiNamedElement)?.name
    if (name != null) JpaMessages.message("action.Jpa.NavigateTo0", name) else JpaMessages.message("action.Jpa.NavigateToTarget")
  },
  psiElementPointer.element?.let { ElementPresentationManager.getIcon(it) }
) {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  // Does nothing when the element is gone or cannot be navigated to.
  override fun actionPerformed(e: AnActionEvent) {
    (psiElementPointer.element as? Navigatable)?.navigate(true)
  }
}
