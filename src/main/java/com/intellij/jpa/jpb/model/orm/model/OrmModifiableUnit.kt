package com.intellij.jpa.jpb.model.orm.model

import com.intellij.psi.PsiClass
import com.intellij.psi.PsiDirectory

/**
 * A unit that new entities can be added to.
 */
interface OrmModifiableUnit : OrmUnit {
  /** Where new entities of the unit go, if the unit says. */
  fun getDefaultDirectory(): PsiDirectory?

  fun getDefaultDataSourceId(): String?

  fun getPackages(): List<String>

  /** Makes the unit manage the class. */
  fun registerEntityClass(entityClass: PsiClass)
}
