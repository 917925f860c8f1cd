package com.intellij.jpa.jpb.model.service

import com.intellij.jpa.jpb.model.core.model.DataStore
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * The data-store actions of a project, done by the registered [DataStoreManagerExtension].
 */
@Service(Service.Level.PROJECT)
class DataStoreManager(private val project: Project) {
    /** Asks for a new custom connection and saves it; null when the user cancels. */
    fun createDataStoreAction(): DataStore? = DataStoreManagerExtension.getInstance().createDataStore(project)

    companion object {
        @JvmStatic
        fun getInstance(project: Project): DataStoreManager = project.service()
    }
}
