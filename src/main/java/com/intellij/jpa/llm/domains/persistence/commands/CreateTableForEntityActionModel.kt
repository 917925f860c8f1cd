/*
 * Declares an internal LLM domain command that works on a JPA entity, with a fixed provider label
 * and id and a display name from the message bundle.
 */
package com.intellij.jpa.llm.domains.persistence.commands

import com.intellij.jpa.llm.domains.JpaLlmBundle.message
import com.intellij.jpa.model.common.persistence.mapping.Entity
import com.intellij.ml.llm.domains.commands.LLMDomainCommand

import org.jetbrains.annotations.Nls

internal class CreateTableForEntityActionModel : LLMDomainCommand<Entity> {
  override val providedBy: String = "Entities"

  override val id: String = "TableByEntity"
  override val presentableName: @Nls String = message("entity.provider.generate.database.table.init.script.from.entity.class")

  /**
   * The prompt message is filled with the entity and id-type parameter names declared at top level
   * in this package.
   */
  override val generationPrompt: @Nls String = message("entity.provider.prompt.generate.init.sql.script", ENTITY_PARAM, ID_TYPE_PARAM)
}
