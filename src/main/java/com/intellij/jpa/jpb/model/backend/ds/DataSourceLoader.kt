package com.intellij.jpa.jpb.model.backend.ds

import com.intellij.jpa.jpb.model.config.JpbDataSourceConfig
import com.intellij.jpa.jpb.model.core.model.DataStore
import com.intellij.jpa.jpb.model.model.CustomDataStore
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * The data stores of a project.
 */
@Service(Service.Level.PROJECT)
class DataSourceLoader(private val project: Project) {

    /**
     * The custom connections of the project settings, in the order they were added.
     */
    val customDataStores: List<DataStore>
        get() = JpbDataSourceConfig.getInstance(project).customDataSources.map { CustomDataStore(project, it) }

    companion object {
        @JvmStatic
        fun getInstance(project: Project): DataSourceLoader = project.service()
    }
}
