// Stands in for the IDE host: a cell of the Kotlin UI DSL, whose bindings its panel applies and resets.
package com.intellij.ui.dsl.builder

import javax.swing.JComponent

interface Cell<out T : JComponent> {
    /** Binds the component's value, read and written through the two functions, to the property. */
    fun <V> bind(componentGet: (T) -> V, componentSet: (T, V) -> Unit, prop: MutableProperty<V>): Cell<T>
}
