package com.intellij.jpa.jpb.model.config

/**
 * A persistence unit of the entity model: the entities in its packages (and their subpackages) and
 * those listed by name.
 */
class PersistenceUnit {
  var name: String? = null
  var moduleName: String? = null
  var packages: MutableList<String> = mutableListOf()
  var entities: MutableList<String> = mutableListOf()
  var persistenceXmlPath: String? = null
  var constantClass: String = ""
}
