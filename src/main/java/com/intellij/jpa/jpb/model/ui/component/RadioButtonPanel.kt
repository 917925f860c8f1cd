/*
 * Shows a list of values as mutually exclusive radio buttons, each labelled by the renderer, and
 * tells registered listeners when a button becomes selected. Each value maps to its own button.
 * setItems rebuilds that map, and initMainPanel then re-adds every button to the inner panel under
 * one fresh ButtonGroup. The selection is read back from whichever button is selected, and the
 * first item is selected when nothing else applies.
 */
package com.intellij.jpa.jpb.model.ui.component

import com.intellij.ui.components.JBPanel
import com.intellij.ui.components.JBRadioButton
import com.intellij.util.EventDispatcher
import java.awt.event.ItemEvent
import java.util.EventListener
import javax.swing.ButtonGroup
import net.miginfocom.layout.CC
import net.miginfocom.layout.LC
import net.miginfocom.swing.MigLayout

open class RadioButtonPanel<T>(items: List<T> = emptyList(),
                               val renderer: (T) -> String = { it.toString() }) : JBPanel<RadioButtonPanel<T>>(
  MigLayout(LC().insets("0px"))) {

  // Keys keep list order because associateWith builds a LinkedHashMap, so "first" means the first
  // item; equal items share one entry.
  protected var componentsToEntries = items.getItemsMap()
  var mainPanel: JBPanel<RadioButtonPanel<T>> = JBPanel(MigLayout(LC().insets("0px")))

  private val dispatcher = EventDispatcher.create(SelectionChangedListener::class.java)

  var selectedItem: T?
    get() = componentsToEntries.entries.firstOrNull { it.value.isSelected }?.key
    set(value) {
      // A null or unknown value changes nothing, so the current selection is never cleared.
      componentsToEntries[value]?.isSelected = true
    }

  val items: Set<T>
    get() = componentsToEntries.keys

  val radioButtons: Collection<JBRadioButton>
    get() = componentsToEntries.values

  init {
    initMainPanel()
    add(mainPanel, CC().spanX().growX().pushX())
    // No listener can be registered yet, so this initial selection notifies no one.
    componentsToEntries.entries.firstOrNull()?.value?.isSelected = true
  }

  fun setItems(items: List<T>) {
    val oldSelection = selectedItem
    componentsToEntries = items.getItemsMap()
    initMainPanel()
    // For example, with old selection B, new items [A, B, C] keep B selected, while [A, C] select
    // A.
    if (componentsToEntries.containsKey(oldSelection)) {
      selectedItem = oldSelection
    }
    else {
      componentsToEntries.entries.firstOrNull()?.value?.isSelected = true
    }
  }

  fun addSelectionChangedListener(selectionChangedListener: SelectionChangedListener) {
    dispatcher.addListener(selectionChangedListener)
  }

  override fun setEnabled(enabled: Boolean) {
    mainPanel.isEnabled = enabled
    componentsToEntries.values.forEach { it.isEnabled = enabled }
  }

  protected open fun addButton(button: JBRadioButton, group: ButtonGroup) {
    group.add(button)
    mainPanel.add(button)
  }

  private fun initMainPanel() {
    mainPanel.removeAll()
    val group = ButtonGroup()
    componentsToEntries.values.forEach {
      addButton(it, group)
    }
    mainPanel.revalidate()
    mainPanel.repaint()
  }

  private fun Collection<T>.getItemsMap(): Map<T, JBRadioButton> = associateWith { element ->
    JBRadioButton(renderer(element)).also { component ->
      component.addItemListener { itemEvent ->
        if (itemEvent.stateChange == ItemEvent.SELECTED) {
          // The deselected button's event is skipped, so each switch notifies listeners once.
          selectionChanged(itemEvent)
        }
      }
    }
  }

  private fun selectionChanged(itemEvent: ItemEvent) {
    dispatcher.multicaster.selectionChanged(itemEvent, selectedItem)
  }

  interface SelectionChangedListener : EventListener {
    fun selectionChanged(itemEvent: ItemEvent, selectedValue: Any?)
  }
}
