/*
 * Defines an extension point through which plugins supply context for creation actions from an
 * AnActionEvent: a relational or generic data store, an entity, a persistence unit, a target
 * directory, and whether the action place is global. Every query defaults to null or false, so an
 * implementation overrides only what it can answer. AGGREGATOR combines all registered extensions
 * behind the same interface. Value queries return the first non-null answer in extension-list
 * order, while the global-place check is true if any extension says so.
 */
package com.intellij.jpa.jpb.model.action.creation

import com.intellij.jpa.jpb.model.config.PersistenceUnit
import com.intellij.jpa.jpb.model.core.model.AbstractRdbmsStore
import com.intellij.jpa.jpb.model.core.model.DataStore
import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.psi.PsiDirectory

interface EventDataProviderEP {

    fun getRdbmsDataStore(event: AnActionEvent): AbstractRdbmsStore? = null

    fun getDataStore(event: AnActionEvent): DataStore? = null

    fun getEntityPsi(event: AnActionEvent): EntityPsi? = null

    fun getPersistenceUnit(event: AnActionEvent): PersistenceUnit? = null

    fun getPsiDirectory(event: AnActionEvent): PsiDirectory? = null

    fun isGlobalActionPlace(event: AnActionEvent) = false

    companion object {

        /**
         * Each aggregator call iterates the extension list of this point.
         */
        private val EP_NAME: ExtensionPointName<EventDataProviderEP> = ExtensionPointName.create("com.intellij.jpa.eventDataProvider")

        val AGGREGATOR: EventDataProviderEP = EventDataProviderAggregator()
    }

    class EventDataProviderAggregator : EventDataProviderEP {
        override fun getRdbmsDataStore(event: AnActionEvent): AbstractRdbmsStore? {
            return takeFirstNotNull { it.getRdbmsDataStore(event) }
        }

        override fun getDataStore(event: AnActionEvent): DataStore? {
            return takeFirstNotNull { it.getDataStore(event) }
        }

        override fun getEntityPsi(event: AnActionEvent): EntityPsi? {
            return takeFirstNotNull { it.getEntityPsi(event) }
        }

        override fun getPersistenceUnit(event: AnActionEvent): PersistenceUnit? {
            return takeFirstNotNull { it.getPersistenceUnit(event) }
        }

        override fun getPsiDirectory(event: AnActionEvent): PsiDirectory? {
            return takeFirstNotNull { it.getPsiDirectory(event) }
        }

        /**
         * Unlike the value queries, this returns true as soon as any extension reports a global
         * place and false only if none does, including when no extension is registered.
         */
        override fun isGlobalActionPlace(event: AnActionEvent): Boolean {
            return EP_NAME.extensionList.any { it.isGlobalActionPlace(event) }
        }

        /**
         * Calls extensions in list order and stops at the first non-null result, so an earlier
         * extension shadows later ones and later ones are not called; returns null for an empty
         * list or when all answer null.
         */
        private fun <T> takeFirstNotNull(function: (EventDataProviderEP) -> T?): T? {
            EP_NAME.extensionList.forEach {
                val result = function(it)
                if (result != null) {
                    return result
                }
            }
            return null
        }
    }
}
