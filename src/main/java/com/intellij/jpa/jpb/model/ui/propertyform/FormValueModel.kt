package com.intellij.jpa.jpb.model.ui.propertyform

/**
 * The value a form field edits; listeners hear of each change to another value.
 */
open class FormValueModel {
  private val listeners = mutableListOf<(Any?) -> Unit>()

  var value: Any? = null
    set(newValue) {
      if (field == newValue) return
      field = newValue
      listeners.forEach { it(newValue) }
    }

  fun addModelValueChangeListener(listener: (Any?) -> Unit) {
    listeners.add(listener)
  }
}
