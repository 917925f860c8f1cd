// Stands in for the IDE host: a component placed in a row of a UI DSL panel, with the bindings its panel applies and resets.
package com.intellij.ui.dsl.builder

import javax.swing.JComponent

class Cell<out T : JComponent>(val component: T) {
  /** Each binding's apply (component to property) and reset (property to component). */
  val bindings: MutableList<Pair<() -> Unit, () -> Unit>> = mutableListOf()

  fun applyToComponent(task: T.() -> Unit): Cell<T> {
    component.task()
    return this
  }

  /** Binds the component's value, read and written through the two functions, to the property. */
  fun <V> bind(componentGet: (T) -> V, componentSet: (T, V) -> Unit, prop: MutableProperty<V>): Cell<T> {
    bindings += Pair({ prop.set(componentGet(component)) }, { componentSet(component, prop.get()) })
    return this
  }
}
