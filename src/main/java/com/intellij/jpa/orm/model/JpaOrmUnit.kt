/*
 * Presents one JPA persistence package of a facet's module as a modifiable ORM unit. The naming
 * fields and the model helper are derived once at construction. Entities are rebuilt from the
 * helper on each read. Directory, data-source and package queries go through the persistence
 * package, and new entity classes are registered through the persistence unit manipulator.
 */
package com.intellij.jpa.orm.model

import com.intellij.jpa.jpb.model.orm.jpa.JpaOrmFramework
import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.jpa.jpb.model.orm.model.OrmModifiableUnit
import com.intellij.openapi.module.Module
import com.intellij.persistence.PersistenceHelper
import com.intellij.persistence.facet.PersistenceFacet
import com.intellij.persistence.model.PersistencePackage
import com.intellij.persistence.model.manipulators.PersistenceUnitManipulator
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer

/***
 *
 * @see [com.intellij.persistence.model.PersistencePackage]
 */
class JpaOrmUnit(val persistenceFacet: PersistenceFacet, val persistencePackage: PersistencePackage) : OrmModifiableUnit {
  override val ormFramework: OrmFramework = JpaOrmFramework

  override val module: Module?
    get() = persistenceFacet.module

  /**
   * Read once from the facet's entity mappings for this package and reused by every entities call.
   */
  private val modelHelper = persistenceFacet.getEntityMappings(persistencePackage).modelHelper

  override val description: String = persistenceFacet.module.name

  /**
   * A nameless package falls back to the module name.
   */
  override val presentableName: String = persistencePackage.name.value ?: description

  /**
   * Joins module and package names. For example, module "app" and package "store" give
   * "app:store", and a nameless package gives "app:app".
   */
  override val name: String = "$description:$presentableName"

  override val entities: List<OrmEntity>
    get() {
      val embeddables: List<OrmEntity> = modelHelper.persistentEmbeddables.map { JpaOrmEntity(it) }
      val superclasses: List<OrmEntity> = modelHelper.persistentSuperclasses.map { JpaOrmEntity(it) }
      val entities: List<OrmEntity> = modelHelper.persistentEntities.map { JpaOrmEntity(it) }
      // The order is mapped superclasses, then entities, then embeddables, with fresh wrappers on
      // each read.
      return superclasses + entities + embeddables
    }

  val identifyingElement: SmartPsiElementPointer<PsiElement>? =
    persistencePackage.identifyingPsiElement?.let { SmartPointerManager.createPointer(it) }

  /**
   * Uses the first listed package that resolves to a directory, and that package's first
   * directory, or gives null when none does.
   */
  override fun getDefaultDirectory(): PsiDirectory? {
    val modelHelper = persistencePackage.modelHelper

    return modelHelper.packages.firstNotNullOfOrNull { psiPackage ->
      psiPackage.value?.directories?.firstOrNull()
    }
  }

  override fun getDefaultDataSourceId(): String? {
    return persistenceFacet.getDataSourceId(persistencePackage)
  }

  /**
   * A nameless package yields an empty list, a named one the qualified names of the packages its model lists.
   */
  override fun getPackages(): List<String> {
    persistencePackage.name.value ?: return emptyList()
    return persistencePackage.modelHelper.packages.mapNotNull { it.value?.qualifiedName }
  }

  override fun registerEntityClass(entityClass: PsiClass) {
    // Without a unit manipulator for this package the call silently does nothing.
    val unitManipulator = PersistenceHelper.getHelper().manipulatorsRegistry.getManipulator(persistencePackage, PersistenceUnitManipulator::class.java) ?: return
    unitManipulator.ensureClassIncluded(entityClass)
  }

  /**
   * Equality and hash depend only on the persistence package, not on the facet.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as JpaOrmUnit

    if (persistencePackage != other.persistencePackage) return false

    return true
  }

  override fun hashCode(): Int {
    return persistencePackage.hashCode()
  }
}
