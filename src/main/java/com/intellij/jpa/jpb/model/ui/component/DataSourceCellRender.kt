/*
 * Renders data stores in a list: relational stores show their description and database-type icon,
 * and any other value shows its toString, with null shown as empty text.
 */
package com.intellij.jpa.jpb.model.ui.component

import com.intellij.jpa.jpb.model.core.model.AbstractRdbmsStore
import com.intellij.jpa.jpb.model.core.model.DataStore
import com.intellij.jpa.jpb.model.util.JpaUiUtil
import com.intellij.ui.SimpleListCellRenderer

import javax.swing.JList

open class DataSourceCellRender : SimpleListCellRenderer<DataStore>() {
  override fun customize(list: JList<out DataStore>, value: DataStore?, index: Int, selected: Boolean, hasFocus: Boolean) {
    if (value is AbstractRdbmsStore) {
      text = value.description
      icon = JpaUiUtil.getDbTypeIcon(value.dbProperties.type)
    }
    else {
      text = value?.toString() ?: ""
    }
  }
}
