package com.intellij.jpa.jpb.model.ui.dialog

/** A named parameter, such as one of a JDBC URL. */
interface Param {
  var name: String
  var value: String
}

data class ParamModel(override var name: String, override var value: String) : Param
