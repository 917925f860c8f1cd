/*
 * A colored list renderer for data stores that, when the database model from JpaUtils is enabled,
 * shows a CustomDataStore with a schema as a schema entry. In the closed combo cell (index < 0) it
 * shows the store name with the db and schema in parentheses and the database icon. Dropdown rows
 * get a schema icon and a wide left inset instead. Other relational stores show their name with
 * the URL in gray, and any remaining value shows its toString.
 */
package com.intellij.jpa.jpb.model.ui.component

import com.intellij.jpa.jpb.model.JpaIcons
import com.intellij.jpa.jpb.model.core.model.AbstractRdbmsStore
import com.intellij.jpa.jpb.model.core.model.DataStore
import com.intellij.jpa.jpb.model.model.CustomDataStore
import com.intellij.jpa.jpb.model.util.JpaUiUtil
import com.intellij.jpa.jpb.model.util.JpaUtils
import com.intellij.openapi.project.Project
import com.intellij.ui.ColoredListCellRenderer
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.UIUtil

import java.awt.Insets

import javax.swing.JList

class DataSourceCellRenderEx(val project: Project) : ColoredListCellRenderer<DataStore>() {
  override fun customizeCellRenderer(list: JList<out DataStore>, value: DataStore?, index: Int, selected: Boolean, hasFocus: Boolean) {
    // Padding is reset on every call because the renderer instance is reused and schema rows widen
    // the left inset.
    this.ipad = JBInsets.create(1, if (UIUtil.isUnderWin10LookAndFeel()) 0 else JBUIScale.scale(UIUtil.getListCellHPadding()))

    if (value is CustomDataStore && JpaUtils.useDasDatabaseModel()) {
      // A blank schema name falls back to the plain relational rendering, and the return skips the
      // schema layout.
      val customSchemaName = value.customSchemaName.also { if (it.isNullOrBlank()) {
        customizeRdbmsCellRender(value as AbstractRdbmsStore)
        return
      } }

      if (index < 0) {
        append("${value.name} (")
        customizeSchemaCellRender(value, customSchemaName!!)
        append(")")
        icon = JpaUiUtil.getDbTypeIcon(value.dbProperties.type)
      } else {
        icon = JpaIcons.Schema
        this.ipad = JBInsets.create(Insets(1, 32, 1, 2))
        customizeSchemaCellRender(value, customSchemaName!!)
      }
    } else if (value is AbstractRdbmsStore) {
      customizeRdbmsCellRender(value)
    } else {
      append(value?.toString() ?: "")
    }
  }

  /**
   * The database part is added only when ideaDbName is not blank, for example "db: sales, schema:
   * public" with bold values.
   */
  private fun customizeSchemaCellRender(value: CustomDataStore, customSchemaName: String) {
    val dbName = value.ideaDbName
    dbName?.let {
      if (it.isNotBlank()) {
        append("db: ")
        append(it, SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES)
        append(", ")
      }
    }
    append("schema: ")
    append(customSchemaName, SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES)
  }

  private fun customizeRdbmsCellRender(value: AbstractRdbmsStore) {
    append(value.name)
    val dbProperties = value.dbProperties
    // The URL is shown in parentheses in gray after the name.
    append(" (${dbProperties?.url})",
           SimpleTextAttributes.GRAYED_ATTRIBUTES)
    icon = JpaUiUtil.getDbTypeIcon(value.dbProperties.type)
  }
}
