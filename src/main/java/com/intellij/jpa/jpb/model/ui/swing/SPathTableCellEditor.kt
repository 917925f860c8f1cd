/*
 * One text field serves every edit. getTableCellEditorComponent loads the cell's value into it,
 * with null shown as empty, and getCellEditorValue returns its trimmed text.
 */
package com.intellij.jpa.jpb.model.ui.swing

import com.intellij.ide.util.PackageChooserDialog
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import java.awt.Component
import javax.swing.AbstractCellEditor
import javax.swing.JTable
import javax.swing.table.TableCellEditor

/**
 * Edits a package name in a table cell: typed, or chosen in the package chooser that the browse button opens.
 */
class SPathTableCellEditor(private val project: Project) : AbstractCellEditor(), TableCellEditor {
  private val field = TextFieldWithBrowseButton()

  init {
    field.addActionListener {
      val chooser = PackageChooserDialog(JpaModelBundle.message("PersistenceUnitEditor.package.chooser.title"), project)
      chooser.selectPackage(field.text)
      // The text changes only when the chooser closes with OK and a package selected; cancelling
      // keeps what was typed.
      if (chooser.showAndGet()) chooser.selectedPackage?.let { field.textField.text = it.qualifiedName }
    }
  }

  /**
   * Trimmed, so " app.model " is stored as "app.model".
   */
  override fun getCellEditorValue(): Any = field.text.trim()

  override fun getTableCellEditorComponent(table: JTable, value: Any?, isSelected: Boolean, row: Int, column: Int): Component {
    field.textField.text = value?.toString() ?: ""
    return field
  }
}
