// Stands in for the IDE host: a chat function that finds an item of a domain by its argument and answers with the item's context.
package com.intellij.ml.llm.domains.ide.providers

import com.intellij.ml.llm.domains.DomainProvider
import com.intellij.ml.llm.domains.DomainSearchScope
import com.intellij.ml.llm.domains.mapper.DomainProviderContextMapper
import com.intellij.ml.llm.smartChat.endpoints.SmartChatEndpoint
import com.intellij.openapi.project.Project

class DomainProviderEndpoint<T>(
  val domainProviderId: String,
  functionName: String,
  functionDescription: String,
  val parameterDescription: String,
  val welcomeMessage: String,
  val itemSelector: (T, String) -> Boolean
) : SmartChatEndpoint(functionName, functionDescription) {
  @Suppress("UNCHECKED_CAST")
  override fun call(project: Project, argument: String): String? {
    val provider = DomainProvider.findById(domainProviderId) as? DomainProviderContextMapper<T> ?: return null
    val scope = DomainSearchScope.forProject(project)
    if (!provider.isAvailable(scope)) return null
    val items = provider.getItems(scope).filter { itemSelector(it, argument) }
    return items.takeIf { it.isNotEmpty() }?.joinToString("\n") { provider.asContext(it, scope).toString() }
  }
}
