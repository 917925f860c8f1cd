/*
 * Offers an action that runs CreateEntityForTableCommand over the table items from DBProvider.
 */
package com.intellij.jpa.llm.domains.db.actions

import com.intellij.jpa.llm.domains.db.DBProvider
import com.intellij.jpa.llm.domains.persistence.commands.CreateEntityForTableCommand
import com.intellij.ml.llm.domains.DomainProvider
import com.intellij.ml.llm.domains.ide.commands.GenerateAiContextAction

/**
 * The non-null assertion throws at construction if no DBProvider is registered.
 */
internal class CreateEntityForTablesAction : GenerateAiContextAction(
  DomainProvider.find(DBProvider::class.java)!!,
  CreateEntityForTableCommand()
)
