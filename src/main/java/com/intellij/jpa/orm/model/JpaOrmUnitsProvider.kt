/*
 * Builds the JPA ORM units of a project or module, one JpaOrmUnit per persistence unit of each
 * persistence facet. The module form returns null when the module has no persistence facet and a
 * list otherwise. The project form flattens all modules and counts a null as empty.
 */
package com.intellij.jpa.orm.model

import com.intellij.jpa.jpb.model.orm.ep.OrmUnitsProvider
import com.intellij.jpa.jpb.model.orm.jpa.JpaOrmFramework
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.jpa.jpb.model.orm.model.OrmUnit
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.persistence.util.PersistenceCommonUtil

/**
 * The JPA units: one for each persistence unit of each persistence facet.
 */
class JpaOrmUnitsProvider : OrmUnitsProvider {
  override val ormFramework: OrmFramework = JpaOrmFramework

  override fun getUnits(project: Project): List<OrmUnit> = project.modules.flatMap { getUnits(it).orEmpty() }

  override fun getUnits(module: Module): List<OrmUnit>? {
    val facets = PersistenceCommonUtil.getAllPersistenceFacets(module)
    if (facets.isEmpty()) return null
    return facets.flatMap { facet -> facet.persistenceUnits.map { unit -> JpaOrmUnit(facet, unit) } }
  }
}
