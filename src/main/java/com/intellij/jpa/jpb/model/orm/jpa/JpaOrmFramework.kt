/*
 * The single framework object shared by JPA units, entities and attributes.
 */
package com.intellij.jpa.jpb.model.orm.jpa

import com.intellij.jpa.jpb.model.orm.model.OrmFramework

object JpaOrmFramework : OrmFramework {
  override val name: String = "JPA"
}
