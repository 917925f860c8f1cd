/*
 * Adapts a JPA persistent object to the generic ORM entity model. The name and the embeddable and
 * mapped-superclass flags are fixed at construction. The class pointer, attributes and parent are
 * recomputed on every read from the live persistence model. The parent lookup climbs the PSI
 * superclass chain and asks the JPA ORM units provider for a unit entity whose class pointer
 * matches each ancestor.
 */
package com.intellij.jpa.orm.model

import com.intellij.jpa.jpb.model.orm.ep.OrmUnitsProvider
import com.intellij.jpa.jpb.model.orm.jpa.JpaOrmFramework
import com.intellij.jpa.jpb.model.orm.jpa.model.AbstractJpaOrmEntity
import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.jpa.jpb.model.orm.model.OrmEntityAttribute
import com.intellij.jpa.jpb.model.util.module
import com.intellij.persistence.model.PersistentEmbeddable
import com.intellij.persistence.model.PersistentEntity
import com.intellij.persistence.model.PersistentObject
import com.intellij.persistence.model.PersistentSuperclass
import com.intellij.psi.PsiClass
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.psi.createSmartPointer

/**
 * [PersistentObject] is either an entity ([PersistentEntity]), a base class ([PersistentSuperclass]) or an embeddable class
 * ([PersistentEmbeddable]).
 */
class JpaOrmEntity(val persistentEntity: PersistentObject) : AbstractJpaOrmEntity() {
  /**
   * An entity must carry a name value, or the non-null assertion throws. Superclasses and
   * embeddables use the simple class name, or "anonymous" when no class resolves.
   */
  override val name: String = if (persistentEntity is PersistentEntity) {
    persistentEntity.name?.value!!
  } else {
    persistentEntity.clazz?.value?.name ?: "anonymous"
  }

  override val isEmbeddable: Boolean = persistentEntity is PersistentEmbeddable

  override val isMappedSuperclass: Boolean = persistentEntity is PersistentSuperclass

  /**
   * Each read creates a fresh pointer, or returns null when the class no longer resolves.
   */
  override val classPsiPointer: SmartPsiElementPointer<PsiClass>?
    get() = persistentEntity.clazz?.value?.let { psiClass -> SmartPointerManager.createPointer(psiClass) }

  /**
   * Each read wraps the model's current attributes anew, so the list is never cached.
   */
  override val attributes: List<OrmEntityAttribute>
    get() = persistentEntity.objectModelHelper.attributes.map { attribute ->
      JpaOrmEntityAttribute(attribute)
    }

  override val parent: OrmEntity?
    get() {
      // Returns null when the class is gone or no class above it is mapped; unmapped classes
      // between are passed over.
      var parentClass = classPsiPointer?.element?.superClass
      // Records visited classes so the walk stops if the superclass chain loops back on itself.
      val seen = mutableSetOf<PsiClass>()
      while (parentClass != null && seen.add(parentClass)) {
        val parentClassPointer = parentClass.createSmartPointer()
        val jpaOrmUnitsProvider = OrmUnitsProvider.getForFramework(JpaOrmFramework)!!
        val module = parentClass.module()
        // Units come from the class's module when it has one, and from the whole project
        // otherwise.
        val ormUnits = module?.let { m -> jpaOrmUnitsProvider.getUnits(m) }
                       ?: jpaOrmUnitsProvider.getUnits(parentClass.project)
        // The first unit holding an entity whose pointer equals the parent's pointer wins.
        ormUnits.firstNotNullOfOrNull { unit ->
          unit.entities.firstOrNull {
            it.classPsiPointer == parentClassPointer
          }
        }?.let { return it }
        // No mapped entity matched this ancestor, so the walk moves one level up.
        parentClass = parentClass.superClass
      }
      return null
    }

  /**
   * Identity rests only on the wrapped persistent object, so two wrappers around the same object
   * are equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as JpaOrmEntity

    if (persistentEntity != other.persistentEntity) return false

    return true
  }

  override fun hashCode(): Int {
    return persistentEntity.hashCode()
  }
}
