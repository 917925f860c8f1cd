/*
 * Keeps the user's persistence units as the platform-persisted state of a project service, written
 * to jpa-persistence-units.xml. persistenceUnits exposes the live list inside the current state.
 */
package com.intellij.jpa.jpb.model.config

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * The persistence units the user has defined or changed, stored with the project.
 */
@State(name = "JpaPersistenceUnits", storages = [Storage("jpa-persistence-units.xml")])
class PersistenceUnitConfig : PersistentStateComponent<PersistenceUnitConfig.UnitsState> {
  class UnitsState {
    var persistenceUnits: MutableList<PersistenceUnit> = mutableListOf()
  }

  private var state = UnitsState()

  override fun getState(): UnitsState = state

  override fun loadState(state: UnitsState) {
    this.state = state
  }

  /**
   * The getter reads through state on each call, so after loadState it returns the loaded list,
   * and edits to that list change what gets stored.
   */
  val persistenceUnits: MutableList<PersistenceUnit>
    get() = state.persistenceUnits

  companion object {
    @JvmStatic
    fun getInstance(project: Project): PersistenceUnitConfig = project.service()
  }
}
