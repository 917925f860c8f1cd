/*
 * Defines a message-bus listener contract: publishers on PERSISTENCE_UNIT_MODIFIED_TOPIC pass the
 * changed persistence units to each subscribed handler's modified method.
 */
package com.intellij.jpa.jpb.model.backend.persistenceunit

import com.intellij.jpa.jpb.model.config.PersistenceUnit
import com.intellij.util.messages.Topic

fun interface PersistenceUnitModifiedHandler {
    fun modified(persistenceUnits: List<PersistenceUnit>)

    companion object {
        val PERSISTENCE_UNIT_MODIFIED_TOPIC: Topic<PersistenceUnitModifiedHandler> =
            Topic.create("Persistence unit changed event", PersistenceUnitModifiedHandler::class.java)
    }
}
