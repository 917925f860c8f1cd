package com.intellij.jpa.jpb.model.orm.model

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer

/**
 * A mapped class of a unit: an entity, a mapped superclass or an embeddable.
 */
interface OrmEntity {
  val ormFramework: OrmFramework
  val name: String
  val isEmbeddable: Boolean
  val isMappedSuperclass: Boolean
  val classPsiPointer: SmartPsiElementPointer<out PsiElement>?

  /** The attributes the class itself declares. */
  val attributes: List<OrmEntityAttribute>

  /** The mapped class it extends, if any. */
  val parent: OrmEntity?
}
