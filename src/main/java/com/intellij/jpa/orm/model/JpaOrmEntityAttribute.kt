/*
 * Adapts a JPA persistent attribute to the generic ORM attribute model. The name and the id,
 * embedded and transient flags are fixed when the wrapper is built. The type, association
 * cardinality and member pointer are recomputed from the attribute on every read.
 */
package com.intellij.jpa.orm.model

import com.intellij.jpa.jpb.model.core.util.Fqn
import com.intellij.jpa.jpb.model.orm.jpa.model.AbstractJpaOrmEntityAttribute
import com.intellij.jpa.jpb.model.orm.model.OrmEntityAttribute
import com.intellij.jpa.model.common.persistence.mapping.Embedded
import com.intellij.jpa.model.common.persistence.mapping.EmbeddedId
import com.intellij.jpa.model.common.persistence.mapping.Id
import com.intellij.jpa.model.common.persistence.mapping.ManyToMany
import com.intellij.jpa.model.common.persistence.mapping.ManyToOne
import com.intellij.jpa.model.common.persistence.mapping.OneToMany
import com.intellij.jpa.model.common.persistence.mapping.OneToOne
import com.intellij.jpa.model.common.persistence.mapping.Transient
import com.intellij.persistence.model.PersistentAttribute
import com.intellij.psi.PsiMember
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer

class JpaOrmEntityAttribute(val attribute: PersistentAttribute) : AbstractJpaOrmEntityAttribute() {
  /**
   * The attribute must have a name value, or the non-null assertion throws.
   */
  override val name: String = attribute.name.value!!

  /**
   * Both a simple id and an embedded id count as an identifier.
   */
  override val isId: Boolean = attribute is Id || attribute is EmbeddedId

  override val isEmbedded: Boolean = attribute is Embedded

  val isTransient: Boolean = attribute is Transient

  override val typeFqn: Fqn
    get() {
      // An invalid attribute reports Object without its type being read.
      if (!attribute.isValid) return Fqn.OBJECT

      return attribute.psiType?.let {
        // The type is resolved against the attribute's member and its owning class; a missing PSI
        // type also gives Object.
        Fqn.ofType(it, psiMemberPointer?.element, attribute.persistentObject?.clazz?.value)
      } ?: Fqn.OBJECT
    }

  override val associationCardinality: OrmEntityAttribute.AssociationCardinality?
    get() = when (attribute) {
      is OneToOne, is ManyToOne -> OrmEntityAttribute.AssociationCardinality.TO_ONE
      is OneToMany, is ManyToMany -> OrmEntityAttribute.AssociationCardinality.TO_MANY
      else -> {
        // Any other kind of attribute carries no association cardinality.
        null
      }
    }

  /**
   * Each read creates a new pointer to the attribute's member, or gives null when there is none.
   */
  override val psiMemberPointer: SmartPsiElementPointer<PsiMember>?
    get() = attribute.psiMember?.let {
      SmartPointerManager.createPointer(it)
    }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as JpaOrmEntityAttribute

    if (attribute != other.attribute) return false
    // Validity is compared too, so an invalidated attribute is never equal to a valid one. The
    // hash ignores validity, which stays consistent because equal wrappers share the same
    // attribute.
    if (attribute.isValid != other.attribute.isValid) return false

    return true
  }

  override fun hashCode(): Int {
    return attribute.hashCode()
  }
}
