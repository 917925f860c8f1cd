/*
 * Shows one radio button per constant of an enum, laid out horizontally and joined in one
 * ButtonGroup so that at most one is selected. The buttons are built while the map field
 * initializes, then added to the panel in init, and selecting any of them reports its constant to
 * itemSelectedListener.
 */
package com.intellij.jpa.jpb.model.ui.component

import com.intellij.jpa.jpb.model.ui.HorizontalLayoutPanel
import com.intellij.ui.components.JBRadioButton
import java.awt.event.ItemEvent
import java.util.EnumSet
import javax.swing.ButtonGroup

open class EnumRadioButtonGroup<T : Enum<T>>(
  val enumClass: Class<T>,
) : HorizontalLayoutPanel() {
  /**
   * EnumSet iterates in ordinal order and associateWith keeps that order, so the buttons appear in
   * declaration order.
   */
  var componentsToEntries: Map<T, JBRadioButton> = EnumSet.allOf(enumClass).getItemsMap()
  var itemSelectedListener: (T?) -> Unit = {}

  init {
    val buttonGroup = ButtonGroup()
    componentsToEntries.values.forEach {
      addButton(it, buttonGroup)
    }
  }

  /**
   * Setting null leaves the selection unchanged; setting a constant selects its button, which
   * reports the constant to the listener unless it was already selected.
   */
  var selectedValue: T?
    get() = componentsToEntries.entries.firstOrNull { it.value.isSelected }?.key
    set(value) {
      componentsToEntries[value]?.isSelected = true
    }

  protected open fun renderItem(item: T?): String {
    return if (item == null) "" else item.toString()
  }

  private fun Collection<T>.getItemsMap(): Map<T, JBRadioButton> {
    return associateWith { entry ->
      JBRadioButton(renderItem(entry)).also {
        it.addItemListener { e ->
          if (e.stateChange == ItemEvent.SELECTED) {
            itemSelectedListener.invoke(entry)
          }
        }
      }
    }
  }

  private fun addButton(button: JBRadioButton, group: ButtonGroup) {
    group.add(button)
    add(button)
  }

  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    componentsToEntries.values.forEach { it.isEnabled = enabled }
  }
}
