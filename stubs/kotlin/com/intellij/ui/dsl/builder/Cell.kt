// Stands in for the IDE host: a component placed in a row of a UI DSL panel.
package com.intellij.ui.dsl.builder

import javax.swing.JComponent

class Cell<out T : JComponent>(val component: T) {
  fun applyToComponent(task: T.() -> Unit): Cell<T> {
    component.task()
    return this
  }
}
