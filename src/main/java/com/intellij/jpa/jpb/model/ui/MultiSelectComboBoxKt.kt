/*
 * Binds a MultiSelectComboBox cell to a mutable collection property, reading it through
 * selectedItems and writing it back through setSelectedItems.
 */
package com.intellij.jpa.jpb.model.ui

import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.MutableProperty
import kotlin.reflect.KMutableProperty0

fun <S, T : MultiSelectComboBox<S>> Cell<T>.bindSelected(prop: KMutableProperty0<Collection<S>>): Cell<T> =
    bind(
        { component -> component.selectedItems },
        { component, items -> component.setSelectedItems(items) },
        MutableProperty({ prop.get() }, { prop.set(it) }),
    )
