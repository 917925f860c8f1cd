/*
 * Publishes a single chat endpoint that looks up database tables from DBProvider by name.
 */
package com.intellij.jpa.llm.domains.db

import com.intellij.database.model.DasTable
import com.intellij.ml.llm.domains.ide.providers.DomainProviderEndpoint
import com.intellij.ml.llm.smartChat.endpoints.SmartChatEndpoint
import com.intellij.ml.llm.smartChat.endpoints.SmartChatEndpointProvider

class DBSmartChatEndpointProvider : SmartChatEndpointProvider() {
  override fun getEndpoints(): List<SmartChatEndpoint> = ENDPOINTS
}

/**
 * The predicate keeps a table only when its name equals the requested name exactly, including
 * case.
 */
internal val ENDPOINTS: List<DomainProviderEndpoint<DasTable>> = listOf(
  DomainProviderEndpoint(
    DBProvider.ID,
    "get_db_table_by_name",
    DbLlmBundle.message("domains.llm.function.table.description"),
    "table name",
    "domains.db.table.by.name.endpoint"
  ) { table, tableName ->
    table.name == tableName
  })
