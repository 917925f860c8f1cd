package com.intellij.jpa.jpb.model.orm.model

import com.intellij.openapi.module.Module

/**
 * A unit of an ORM framework: the entities that one configuration manages.
 */
interface OrmUnit {
  val ormFramework: OrmFramework
  val module: Module?

  /** Unique within the project. */
  val name: String
  val presentableName: String
  val description: String
  val entities: List<OrmEntity>
}
