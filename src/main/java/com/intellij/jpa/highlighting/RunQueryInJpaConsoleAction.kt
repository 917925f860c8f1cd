/*
 * Runs a select-all query for an entity from a gutter action, shown only when the class has an
 * entity role in a unit. On run it opens a new console tab titled with the query, echoes the
 * query, prints each result line from a JpaConsole opened on the role's facet and unit, and prints
 * any exception as error output.
 */
package com.intellij.jpa.highlighting

import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.execution.ui.RunContentManager
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.jpa.JpaMessages
import com.intellij.jpa.console.JpaConsole
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.persistence.roles.PersistenceClassRole
import com.intellij.persistence.roles.PersistenceClassRoleEnum
import com.intellij.uast.UastSmartPointer
import icons.JavaUltimateIcons
import org.jetbrains.uast.UClass

/**
 * Runs `SELECT e FROM <Entity> e` in the JPA console of the entity's unit and shows the rows in a console.
 */
class RunQueryInJpaConsoleAction(private val classPointer: UastSmartPointer<UClass>) : AnAction(
  { JpaMessages.message("action.Jpa.RunQueryInConsole") },
  JavaUltimateIcons.Javaee.PersistenceUnit
) {
  // Only the class's first entity role is checked; when it has no unit, later entity roles are not
  // tried.
  private fun findRole(): PersistenceClassRole? =
    classPointer.element?.javaPsi?.findPersistenceRole(PersistenceClassRoleEnum.ENTITY)?.takeIf { it.persistenceUnit != null }

  override fun update(e: AnActionEvent) {
    e.presentation.setEnabledAndVisible(findRole() != null)
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val role = findRole() ?: return
    // For an entity named Owner this builds SELECT e FROM Owner e, which also titles the console
    // tab.
    val query = "SELECT e FROM ${role.persistentObject!!.name.value} e"
    val console = ConsoleViewImpl(project, true)
    val descriptor = RunContentDescriptor(console, null, console.component, query)
    RunContentManager.getInstance(project).showRunContent(DefaultRunExecutor.getRunExecutorInstance(), descriptor)
    console.print(query + "\n", ConsoleViewContentType.SYSTEM_OUTPUT)
    try {
      // use closes the JpaConsole when the loop ends or throws; failures from opening, running or
      // closing reach the catch below.
      JpaConsole.open(role.facet, role.persistenceUnit!!).use { jpaConsole ->
        for (line in jpaConsole.execute(query, emptyMap())) console.print(line + "\n", ConsoleViewContentType.NORMAL_OUTPUT)
      }
    }
    catch (exception: Exception) {
      // Falls back to the exception's own text when it carries no message.
      console.print((exception.message ?: exception.toString()) + "\n", ConsoleViewContentType.ERROR_OUTPUT)
    }
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
