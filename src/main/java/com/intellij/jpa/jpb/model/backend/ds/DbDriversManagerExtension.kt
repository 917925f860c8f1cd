package com.intellij.jpa.jpb.model.backend.ds

import com.intellij.jpa.jpb.model.core.model.DataStore
import com.intellij.jpa.jpb.model.core.model.dbtype.DbType
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import java.net.URL

/**
 * Where the JDBC drivers and the data stores of the entity model come from.
 */
interface DbDriversManagerExtension {
  /** The files of the driver with this class, as the driver settings give them. */
  fun getActualDriverURLs(driverClassName: String): Array<URL>

  /** Downloads the drivers of these types, keeps their versions in the driver settings, then runs the callback. */
  fun downloadDriversAndSaveState(project: Project, dbTypes: List<DbType>, successCallback: Runnable)

  fun getCustomDataStores(project: Project): List<DataStore>

  /** The data stores that entities can be generated from. */
  fun getReverseEngineeringDataStores(project: Project): List<DataStore>

  companion object {
    private val EP_NAME = ExtensionPointName.create<DbDriversManagerExtension>("com.intellij.jpa.dbDriversManagerExtension")

    /** The first registered extension. */
    @JvmStatic
    fun getInstance(): DbDriversManagerExtension = EP_NAME.extensionList.first()
  }
}
