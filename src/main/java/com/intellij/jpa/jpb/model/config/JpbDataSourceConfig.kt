package com.intellij.jpa.jpb.model.config

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * The custom database connections of a project and the default connection of each persistence unit, stored with the
 * project.
 */
@State(name = "JpbDataSourceConfig", storages = [Storage("jpb-data-sources.xml")])
class JpbDataSourceConfig : PersistentStateComponent<JpbDataSourceConfig.DataSourcesState> {
  class DataSourcesState {
    var customDataSources: MutableList<DataSourceInfo> = mutableListOf()
    /** The id of the default connection of each persistence unit, by the unit's name. */
    var defaultDbConnections: MutableMap<String, String> = mutableMapOf()
  }

  private var state = DataSourcesState()

  override fun getState(): DataSourcesState = state

  override fun loadState(state: DataSourcesState) {
    this.state = state
  }

  val customDataSources: MutableList<DataSourceInfo>
    get() = state.customDataSources

  fun findDbConnectionIdByPersistenceUnitName(persistenceUnitName: String): String? = state.defaultDbConnections[persistenceUnitName]

  /** Keeps the connection (by its id; empty for none) as the unit's default. */
  fun saveDefaultDbConnection(persistenceUnitName: String, dbConnectionId: String) {
    state.defaultDbConnections[persistenceUnitName] = dbConnectionId
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): JpbDataSourceConfig = project.service()
  }
}
