package com.intellij.jpa.jpb.model.orm.structuretw

import com.intellij.jpa.jpb.model.orm.ep.OrmUnitsProvider
import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.jpa.jpb.model.orm.model.OrmEntityAttribute
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer

/**
 * An attribute as the ORM structure shows it under an entity: reached through an embedded attribute
 * ([sourceEmbeddedName]) or inherited from a superclass ([from]). An embedded attribute is itself an entity whose
 * attributes are those of its embeddable.
 */
class OrmEntityAttributeLogicalModel(
  val attribute: OrmEntityAttribute,
  val entity: OrmEntity,
  val sourceEmbeddedName: String? = null,
  val from: OrmEntity? = null
) : OrmEntity {
  override val ormFramework: OrmFramework
    get() = entity.ormFramework

  override val name: String
    get() = attribute.name

  override val isEmbeddable: Boolean
    get() = attribute.isEmbedded

  override val isMappedSuperclass: Boolean
    get() = false

  private val embeddable: OrmEntity?
    get() {
      if (!attribute.isEmbedded) return null
      val project = entity.classPsiPointer?.element?.project ?: return null
      val units = OrmUnitsProvider.getForFramework(ormFramework)?.getUnits(project) ?: return null
      return units.asSequence().flatMap { it.entities }
        .firstOrNull { it.isEmbeddable && (it.classPsiPointer?.element as? PsiClass)?.qualifiedName == attribute.typeFqn.externalFullName }
    }

  override val classPsiPointer: SmartPsiElementPointer<out PsiElement>?
    get() = embeddable?.classPsiPointer

  override val attributes: List<OrmEntityAttribute>
    get() = embeddable?.attributes.orEmpty()

  override val parent: OrmEntity?
    get() = null
}
