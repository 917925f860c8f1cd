package com.intellij.jpa.jpb.model.config

import com.intellij.jpa.jpb.model.core.model.AbstractRdbmsStore

/**
 * A custom database connection as kept in the project settings; its user and password are kept
 * apart, by the IDE's password safe.
 */
class DataSourceInfo() {
  var id: String? = null
  var name: String? = null
  var url: String? = null
  var driver: String? = null
  var schema: String? = null

  constructor(store: AbstractRdbmsStore) : this() {
    copyFrom(store)
  }

  fun copyFrom(store: AbstractRdbmsStore) {
    id = store.id
    name = store.name
    val dbProperties = store.dbProperties
    url = dbProperties.url
    driver = dbProperties.driver
    schema = dbProperties.currentSchema
  }
}
