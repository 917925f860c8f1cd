/*
 * Exposes one smart chat endpoint that lets the chat fetch an entity by name from the Entities
 * domain provider.
 */
package com.intellij.jpa.llm.domains.persistence

import com.intellij.jpa.llm.domains.JpaLlmBundle
import com.intellij.jpa.model.common.persistence.mapping.Entity
import com.intellij.ml.llm.domains.ide.providers.DomainProviderEndpoint
import com.intellij.ml.llm.smartChat.endpoints.SmartChatEndpoint
import com.intellij.ml.llm.smartChat.endpoints.SmartChatEndpointProvider

/**
 * Built once at file level, so every provider instance returns the same list.
 */
private val ENDPOINTS = listOf(DomainProviderEndpoint(
  /* domainProviderId = */ EntityProvider.ID,
  /* functionName = */ "get_persistence_entity_by_name",
  /* functionDescription = */ JpaLlmBundle.message("domains.llm.function.entity.description"),
  /* parameterDescription = */ "entity name",
  /* welcomeMessage = */ "domains.persistance.entity.by.name.endpoint",
  /* itemSelector = */ { given: Entity, name: String -> given.name.value == name })
)

class PersistenceSmartChatEndpointProvider : SmartChatEndpointProvider() {
  override fun getEndpoints(): List<SmartChatEndpoint> = ENDPOINTS
}
