package com.intellij.jpa.jpb.model.config

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage

/**
 * The JDBC drivers the application uses, kept with the application's settings.
 */
@State(name = "JpbDatabaseDrivers", storages = [Storage("jpb-database-drivers.xml")])
class DatabaseDriversConfigState : PersistentStateComponent<DatabaseDriversConfigState> {
  var drivers: MutableList<DbDriver> = mutableListOf()

  override fun getState(): DatabaseDriversConfigState = this

  override fun loadState(state: DatabaseDriversConfigState) {
    drivers = state.drivers
  }

  /** The driver of this class, added first when there is none. */
  fun getOrCreateDriver(driverClass: String): DbDriver =
    drivers.find { it.id == driverClass } ?: DbDriver().also {
      it.id = driverClass
      drivers.add(it)
    }

  companion object {
    @JvmStatic
    fun getInstance(): DatabaseDriversConfigState = ApplicationManager.getApplication().getService(DatabaseDriversConfigState::class.java)
  }
}
