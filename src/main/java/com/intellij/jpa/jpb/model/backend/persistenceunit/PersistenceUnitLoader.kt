package com.intellij.jpa.jpb.model.backend.persistenceunit

import com.intellij.jpa.jpb.model.config.PersistenceUnit
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.openapi.components.service
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.search.GlobalSearchScope

/**
 * The persistence units of the entity model: those stored for the project and a default one per
 * project or module, and the entities each of them covers.
 */
interface PersistenceUnitLoader {
  fun getPersistenceUnits(): Set<PersistenceUnit>

  fun getPersistenceUnits(module: Module): Set<PersistenceUnit>

  fun getDefaultPersistenceUnit(): PersistenceUnit?

  fun getDefaultPersistenceUnit(module: Module): PersistenceUnit?

  fun calculateDefaultPersistenceUnit(module: Module? = null): PersistenceUnit

  fun getEntitiesForPersistenceUnit(persistenceUnit: PersistenceUnit, project: Project, scope: GlobalSearchScope): List<Entity>

  /** The entities of the scope that no unit covers by package or lists by name. */
  fun getUnmappedEntities(scope: GlobalSearchScope): List<PsiClass>

  fun createPersistenceUnit(persistenceUnit: PersistenceUnit)

  fun savePersistenceUnit(oldConfigName: String, persistenceUnit: PersistenceUnit, moduleName: String?)

  fun deletePersistenceUnit(persistenceUnit: PersistenceUnit)

  fun moveEntity(entity: Entity, from: PersistenceUnit?, to: PersistenceUnit?)

  fun getPersistenceUnitForEntity(entity: Entity): PersistenceUnit?

  fun getPersistenceUnitsForEntity(entity: PsiClass): List<PersistenceUnit>

  fun notifyPersistenceUnitsChanged(persistenceUnits: List<PersistenceUnit>)

  fun getPersistenceUnitsWithConstantsClass(): List<PersistenceUnit>

  fun getPersistenceUnit(name: String): PersistenceUnit?

  companion object {
    @JvmStatic
    fun getInstance(project: Project): PersistenceUnitLoader = project.service()

    /** Whether a class is in the package or one of its subpackages. */
    @JvmStatic
    fun isSuitableEntityPack(entityFqn: String?, pack: String): Boolean = entityFqn != null && entityFqn.startsWith("$pack.")
  }
}
