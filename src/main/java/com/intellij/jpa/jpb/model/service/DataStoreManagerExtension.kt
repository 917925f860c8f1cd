/*
 * Declares the connection operations that a plugin supplies, and a static lookup of that plugin.
 * DataStoreManager.createDataStoreAction forwards to the one-argument createDataStore. Every
 * method takes the project as an argument, since getInstance is given none.
 */
package com.intellij.jpa.jpb.model.service

import com.intellij.jpa.jpb.model.core.model.AbstractRdbmsStore
import com.intellij.jpa.jpb.model.core.model.DataStore
import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties
import com.intellij.jpa.jpb.model.model.CustomDataStore
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

/**
 * Creates, edits and removes the custom database connections of a project (extension point
 * `com.intellij.jpa.dataStoreManagerExtension`; the first one registered serves).
 */
interface DataStoreManagerExtension {
    fun createDataStore(project: Project): DataStore?

    fun createDataStore(project: Project, templateDataStore: CustomDataStore): DataStore?

    fun editDataStore(project: Project, dataStore: CustomDataStore)

    fun deleteDataStore(project: Project, dataStore: CustomDataStore)

    fun applyInitialCredentials(project: Project, dbProperties: Array<DbProperties>)

    fun updateDbConnection(project: Project, oldUrl: String, newDataStore: AbstractRdbmsStore)

    fun isExistDbConnection(project: Project, url: String): Boolean

    companion object {
        private val EP_NAME = ExtensionPointName.create<DataStoreManagerExtension>("com.intellij.jpa.dataStoreManagerExtension")

        /**
         * first() throws NoSuchElementException when no extension is registered, so an
         * implementation has to be registered before any of these operations is used.
         */
        @JvmStatic
        fun getInstance(): DataStoreManagerExtension = EP_NAME.extensionList.first()
    }
}
