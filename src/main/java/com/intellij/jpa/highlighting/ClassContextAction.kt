package com.intellij.jpa.highlighting

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.uast.UastSmartPointer
import org.jetbrains.uast.UClass

/**
 * A registered action run from a gutter popup with a class as its context: the class, its file and its module.
 */
abstract class ClassContextAction(private val original: AnAction, private val classPointer: UastSmartPointer<UClass>)
  : AnAction({ original.templatePresentation.text }, original.templatePresentation.icon) {

  private fun eventFor(e: AnActionEvent): AnActionEvent? {
    val psiClass = classPointer.element?.javaPsi ?: return null
    val context = DataContext { dataId ->
      when {
        CommonDataKeys.PSI_ELEMENT.`is`(dataId) -> psiClass
        CommonDataKeys.PSI_FILE.`is`(dataId) -> psiClass.containingFile
        LangDataKeys.MODULE.`is`(dataId) -> ModuleUtilCore.findModuleForPsiElement(psiClass)
        else -> e.dataContext.getData(dataId)
      }
    }
    return AnActionEvent(context, Presentation().apply { copyFrom(e.presentation) }, e.place)
  }

  override fun update(e: AnActionEvent) {
    val event = eventFor(e)
    if (event == null) {
      e.presentation.setEnabledAndVisible(false)
      return
    }
    original.update(event)
    e.presentation.setEnabledAndVisible(event.presentation.isEnabledAndVisible)
  }

  override fun actionPerformed(e: AnActionEvent) {
    eventFor(e)?.let { original.actionPerformed(it) }
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}

/** Shows the class in the persistence diagram. */
class ShowDiagramAction(original: AnAction, classPointer: UastSmartPointer<UClass>) : ClassContextAction(original, classPointer)

/** Assigns data sources to the units of the class's module. */
class AssignDatasourceAction(original: AnAction, classPointer: UastSmartPointer<UClass>) : ClassContextAction(original, classPointer)

/** Opens the naming strategy settings of the class's Hibernate session factory. */
class AssignStrategyAction(original: AnAction, classPointer: UastSmartPointer<UClass>) : ClassContextAction(original, classPointer)
