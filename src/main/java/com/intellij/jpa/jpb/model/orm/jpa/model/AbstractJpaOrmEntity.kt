/*
 * Base for JPA mapped classes that ties each of them to the shared JPA framework object.
 */
package com.intellij.jpa.jpb.model.orm.jpa.model

import com.intellij.jpa.jpb.model.orm.jpa.JpaOrmFramework
import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.jpa.jpb.model.orm.model.OrmFramework

abstract class AbstractJpaOrmEntity : OrmEntity {
  override val ormFramework: OrmFramework = JpaOrmFramework
}
