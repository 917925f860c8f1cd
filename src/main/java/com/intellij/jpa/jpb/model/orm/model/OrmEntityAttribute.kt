/*
 * Describes one attribute of a mapped class as the ORM structure reads it.
 */
package com.intellij.jpa.jpb.model.orm.model

import com.intellij.jpa.jpb.model.core.util.Fqn
import com.intellij.psi.PsiMember
import com.intellij.psi.SmartPsiElementPointer

interface OrmEntityAttribute {
  val name: String
  val isId: Boolean
  /**
   * When true, the ORM structure opens the attribute into the attributes of the embeddable whose
   * class name equals typeFqn.
   */
  val isEmbedded: Boolean
  val typeFqn: Fqn

  /** Null for an attribute that is no association. */
  val associationCardinality: AssociationCardinality?
  val psiMemberPointer: SmartPsiElementPointer<PsiMember>?

  enum class AssociationCardinality { TO_ONE, TO_MANY }
}
