/*
 * Binds the group's selection to an observable property in both directions: it starts at the
 * property's value, follows later changes, and writes user choices back.
 */
package com.intellij.jpa.jpb.model.ui.component

import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.intellij.ui.dsl.builder.Cell

fun <T : Enum<T>> Cell<EnumRadioButtonGroup<T>>.bindSelected(
  property: ObservableMutableProperty<T>,
) : Cell<EnumRadioButtonGroup<T>> {
  return this.applyToComponent {
    selectedValue = property.get()
    property.afterChange { selectedValue = it }
    // The group only reports non-null constants, so the assertion holds.
    itemSelectedListener = { property.set(it!!) }
  }
}
