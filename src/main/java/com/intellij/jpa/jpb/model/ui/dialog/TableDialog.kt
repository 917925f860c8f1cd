package com.intellij.jpa.jpb.model.ui.dialog

import com.intellij.jpa.jpb.model.ui.component.EditableTable
import com.intellij.jpa.jpb.model.ui.swing.JpbAbstractTableModel
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.ValidationInfo
import javax.swing.JComponent

/**
 * A dialog that edits a list of items as the rows of a table: rows are added, removed and moved, cells edited in
 * place. The items are edited as they are, not copies.
 */
abstract class TableDialog<T>(project: Project?, items: List<T>, title: String) : DialogWrapper(project) {
  private val table = object : EditableTable<T>() {
    override fun createColumnMetaInfo(): List<JpbAbstractTableModel.ColumnMetaInfo<T, *>> = this@TableDialog.createColumnMetaInfo()
    override fun newValue(rowIdx: Int): T = this@TableDialog.newValue()
  }

  val resultItems: List<T>
    get() = table.values

  init {
    this.title = title
    table.setData(items)
    init()
  }

  abstract fun newValue(): T

  abstract fun createColumnMetaInfo(): MutableList<JpbAbstractTableModel.ColumnMetaInfo<T, out Any>>

  /** The problems of the rows, all of them: OK is refused while there is one. */
  open fun validateAll(): List<ValidationInfo> = emptyList()

  override fun createCenterPanel(): JComponent = table.createTableDecoratorPanel()

  override fun doValidateAll(): List<ValidationInfo> {
    table.cellEditor?.stopCellEditing()
    return validateAll()
  }
}
