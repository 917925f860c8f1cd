package com.intellij.jpa.jpb.model.orm.ep

import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.jpa.jpb.model.orm.model.OrmUnit
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

/**
 * Finds the units of one ORM framework; plugin.xml registers one per framework.
 */
interface OrmUnitsProvider {
  val ormFramework: OrmFramework

  fun getUnits(project: Project): List<OrmUnit>

  /** The units of one module; null when the framework is not set up in it. */
  fun getUnits(module: Module): List<OrmUnit>?

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<OrmUnitsProvider> = ExtensionPointName.create("com.intellij.jpa.ormUnitsProvider")

    @JvmStatic
    fun getForFramework(framework: OrmFramework): OrmUnitsProvider? = EP_NAME.extensionList.firstOrNull { it.ormFramework == framework }
  }
}
