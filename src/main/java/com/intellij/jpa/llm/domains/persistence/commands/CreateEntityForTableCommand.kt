/*
 * Declares an LLM domain command that works on a database table, with a fixed provider label and
 * id, a display name from the message bundle, and a prompt built around the table-name
 * placeholder.
 */
package com.intellij.jpa.llm.domains.persistence.commands

import com.intellij.database.model.DasTable
import com.intellij.jpa.llm.domains.JpaLlmBundle.message
import com.intellij.ml.llm.domains.commands.LLMDomainCommand

import org.jetbrains.annotations.Nls

public class CreateEntityForTableCommand : LLMDomainCommand<DasTable> {
  override val providedBy: String = "Database"

  override val id: String = "EntityByTable"
  override val presentableName: @Nls String = message("db.provider.generate.entity.by.table")

  /**
   * Always packable, whatever the table.
   */
  override val isPackable: Boolean
    get() = true

  override val generationPrompt: @Nls String = message("db.provider.prompt.generate.entity.class.corresponding.to.table", TABLE_NAME)

  companion object {
    // Passed as the prompt message's argument.
    const val TABLE_NAME = "table name"
  }
}
