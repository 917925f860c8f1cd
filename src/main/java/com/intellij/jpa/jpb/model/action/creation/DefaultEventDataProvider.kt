/*
 * Default event data provider that answers store lookups from the event's project custom data
 * stores and never reports a global action place.
 */
package com.intellij.jpa.jpb.model.action.creation

import com.intellij.jpa.jpb.model.backend.ds.DataSourceLoader
import com.intellij.jpa.jpb.model.core.model.AbstractRdbmsStore
import com.intellij.jpa.jpb.model.core.model.DataStore
import com.intellij.openapi.actionSystem.AnActionEvent

open class DefaultEventDataProvider : EventDataProviderEP {
    override fun getRdbmsDataStore(event: AnActionEvent): AbstractRdbmsStore? {
        val project = event.project ?: return null
        // Returns null when the event has no project or no custom store is an AbstractRdbmsStore;
        // otherwise the first such store in list order wins.
        return DataSourceLoader.getInstance(project).customDataStores
            .filterIsInstance<AbstractRdbmsStore>()
            .takeIf { it.isNotEmpty() }
            ?.let { dataStores ->
                dataStores.firstOrNull()
            }
    }

    /**
     * The generic lookup reuses the relational one, so this provider only ever yields relational
     * stores.
     */
    override fun getDataStore(event: AnActionEvent): DataStore? = getRdbmsDataStore(event)

    override fun isGlobalActionPlace(event: AnActionEvent): Boolean = false
}
