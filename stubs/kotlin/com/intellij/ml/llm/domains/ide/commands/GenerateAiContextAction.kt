// Stands in for the IDE host: runs a domain command on the items selected in the database view: the assistant is shown the command's prompt and the items' contexts.
package com.intellij.ml.llm.domains.ide.commands

import com.intellij.database.view.DatabaseView
import com.intellij.ml.llm.domains.DomainProvider
import com.intellij.ml.llm.domains.DomainSearchScope
import com.intellij.ml.llm.domains.commands.LLMDomainCommand
import com.intellij.ml.llm.domains.context.DomainItemContext
import com.intellij.ml.llm.domains.mapper.DomainProviderContextMapper
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages

open class GenerateAiContextAction(private val provider: DomainProvider<*>, private val command: LLMDomainCommand<*>)
  : AnAction({ command.presentableName }, provider.getIcon(false)) {

  private fun selectedItems(project: Project, scope: DomainSearchScope): List<Any?> {
    val selected = DatabaseView.getInstance(project).selection.map { it.dasObject }.toSet<Any?>()
    return provider.getItems(scope).filter { it in selected }
  }

  override fun update(e: AnActionEvent) {
    val project = e.project
    e.presentation.setEnabledAndVisible(project != null && selectedItems(project, DomainSearchScope.forProject(project)).isNotEmpty())
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val scope = DomainSearchScope.forProject(project)
    @Suppress("UNCHECKED_CAST")
    val contexts = selectedItems(project, scope).map { (provider as DomainProviderContextMapper<Any?>).asContext(it, scope) }
    val text = contexts.joinToString("\n") { fillPrompt(command.generationPrompt, it) + "\n" + it }
    Messages.showInfoMessage(project, text, command.presentableName)
  }

  companion object {
    /** Fills "{{key}}" placeholders with the context's values, an unknown key with the item's name. */
    @JvmStatic
    fun fillPrompt(prompt: String, context: DomainItemContext): String =
      Regex("\\{\\{([^}]*)}}").replace(prompt) { match -> (context.values[match.groupValues[1]] ?: context.name).toString() }
  }
}
