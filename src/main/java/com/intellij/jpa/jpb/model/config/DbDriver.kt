package com.intellij.jpa.jpb.model.config

/**
 * The settings of a JDBC driver, by its driver class: the version of its files in the driver list, and library files
 * the user adds to them.
 */
class DbDriver {
  var id: String? = null
  var version: String? = null
  var libraries: List<String> = listOf()

  /** Neither a version nor libraries: nothing to keep. */
  fun isEmpty(): Boolean = version == null && libraries.isEmpty()

  fun clone(): DbDriver = DbDriver().also {
    it.id = id
    it.version = version
    it.libraries = libraries.toList()
  }
}
