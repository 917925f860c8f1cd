package com.intellij.jpa.jpb.model.config

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * The custom database connections of a project, stored with the project.
 */
@State(name = "JpbDataSourceConfig", storages = [Storage("jpb-data-sources.xml")])
class JpbDataSourceConfig : PersistentStateComponent<JpbDataSourceConfig.DataSourcesState> {
  class DataSourcesState {
    var customDataSources: MutableList<DataSourceInfo> = mutableListOf()
  }

  private var state = DataSourcesState()

  override fun getState(): DataSourcesState = state

  override fun loadState(state: DataSourcesState) {
    this.state = state
  }

  val customDataSources: MutableList<DataSourceInfo>
    get() = state.customDataSources

  companion object {
    @JvmStatic
    fun getInstance(project: Project): JpbDataSourceConfig = project.service()
  }
}
