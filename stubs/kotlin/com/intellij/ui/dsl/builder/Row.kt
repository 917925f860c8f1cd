// Stands in for the IDE host: a row of a UI DSL panel, the cells of its components in order.
package com.intellij.ui.dsl.builder

import javax.swing.JComponent
import kotlin.reflect.KMutableProperty0

class Row {
  val cells: MutableList<Cell<JComponent>> = mutableListOf()

  fun <T : JComponent> cell(component: T): Cell<T> = Cell(component).also { cells += it }
}

/** The property read and written as it is. */
fun <T> KMutableProperty0<T>.toMutableProperty(): MutableProperty<T> = MutableProperty({ get() }, { set(it) })
