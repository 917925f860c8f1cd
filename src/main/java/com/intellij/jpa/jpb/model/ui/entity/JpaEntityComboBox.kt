package com.intellij.jpa.jpb.model.ui.entity

import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.ui.SimpleListCellRenderer

/**
 * A combo box of entities by their class names; with null available, an empty item comes first.
 */
open class JpaEntityComboBox(val project: Project) : ComboBox<Entity>() {
  private var availableNull = false

  init {
    renderer = SimpleListCellRenderer.create("") { it.className }
  }

  fun setAvailableNull(availableNull: Boolean) {
    this.availableNull = availableNull
  }

  fun setItems(entities: List<Entity>) {
    removeAllItems()
    if (availableNull) addItem(null)
    entities.forEach { addItem(it) }
  }

  fun selectEntity(entity: Entity) {
    selectedItem = entity
  }
}
