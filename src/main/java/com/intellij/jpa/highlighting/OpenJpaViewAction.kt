package com.intellij.jpa.highlighting

import com.intellij.jpa.JpaMessages
import com.intellij.jpa.view.JpaView
import com.intellij.jpa.view.JpaViewPathUtils
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.persistence.model.PersistentAttribute
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMember
import com.intellij.psi.PsiParameter
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.uast.UastSmartPointer
import icons.JavaUltimateIcons
import org.jetbrains.uast.UClass
import org.jetbrains.uast.UDeclaration

/**
 * Opens the Persistence tool window on the node of a class with a persistence role, or of one of its attributes (from
 * its field, accessor or constructor parameter).
 */
class OpenJpaViewAction(
  private val declarationPointer: UastSmartPointer<out UDeclaration>,
  private val attribute: PersistentAttribute?
) : AnAction({ JpaMessages.message("action.Jpa.OpenJpaView") }, JavaUltimateIcons.Javaee.JpaFacet) {

  constructor(classPointer: UastSmartPointer<UClass>) : this(classPointer, null)

  private fun getPath(): Array<Any> {
    val psi = declarationPointer.element?.javaPsi ?: return emptyArray()
    val member = psi as? PsiMember ?: PsiTreeUtil.getParentOfType(psi as? PsiParameter, PsiMember::class.java)
    val psiClass = psi as? PsiClass ?: member?.containingClass ?: return emptyArray()
    val classPath = JpaViewPathUtils.getContainingClassTreePath(psiClass)
    // An attribute is selected under its class, so it adds nothing when the class has no node.
    return if (attribute == null || classPath.isEmpty()) classPath else classPath + attribute
  }

  override fun update(e: AnActionEvent) {
    e.presentation.setEnabledAndVisible(getPath().isNotEmpty())
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val path = getPath()
    if (path.isNotEmpty()) JpaView.select(project, true, path)
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
