package com.intellij.jpa.jpb.model.orm.model

/**
 * A persistence framework whose units, entities and attributes the ORM structure shows.
 */
interface OrmFramework {
  val name: String
}
