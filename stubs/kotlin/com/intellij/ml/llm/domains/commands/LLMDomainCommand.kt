// Stands in for the IDE host: a command the assistant offers for items of a domain, with its prompt.
package com.intellij.ml.llm.domains.commands

import com.intellij.openapi.extensions.ExtensionPointName

interface LLMDomainCommand<T> {
  /** The id of the domain provider whose items it takes. */
  val providedBy: String
  val id: String
  val presentableName: String
  val isPackable: Boolean
    get() = false

  /** The prompt; a placeholder "{{key}}" takes the item's context value of that key, else the item's name. */
  val generationPrompt: String

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<LLMDomainCommand<*>> = ExtensionPointName.create("com.intellij.ml.llm.domainCommand")
  }
}
