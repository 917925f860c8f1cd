package com.intellij.jpa.jpb.model.config

/**
 * A custom database connection as kept in the project settings.
 */
class DataSourceInfo {
  var url: String? = null
  var user: String? = null
  var password: String? = null
  var driver: String? = null
}
