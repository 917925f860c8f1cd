/*
 * Shows a list of T values as an editable Swing table backed by an inner model, which takes its
 * columns from the subclass and exposes its rows as values. Subclasses supply the column
 * descriptions and a factory for new rows. createTableDecoratorPanel wraps the table in a top
 * toolbar: Add calls addNewValue, Remove calls removeAttribute, and Up and Down move the selected
 * rows through TableUtil. setData replaces the model's rows, and values reads them back.
 */
package com.intellij.jpa.jpb.model.ui.component

import com.intellij.jpa.jpb.model.ui.swing.JpbAbstractTableModel
import com.intellij.openapi.actionSystem.ActionToolbarPosition
import com.intellij.ui.TableUtil
import com.intellij.ui.ToolbarDecorator
import com.intellij.ui.components.JBLabel
import com.intellij.ui.table.JBTable
import com.intellij.util.ui.JBUI
import javax.swing.JPanel
import org.jetbrains.annotations.Nls

abstract class EditableTable<T>(private val isLargeRowHeight: Boolean = false): JBTable() {
    private val myModel = MyAttributeTableModel()

    init {
        this.setModel(myModel)
        if(isLargeRowHeight)
            // JBUI.scale adapts the row height to the current UI scale factor.
            this.rowHeight = JBUI.scale(LARGE_ROW_HEIGHT)
    }

    protected abstract fun createColumnMetaInfo(): List<JpbAbstractTableModel.ColumnMetaInfo<T, *>>
    abstract fun newValue(rowIdx: Int): T

    val values: List<T>
        get() = myModel.data

    open fun createTableDecoratorPanel(): JPanel {
        val tableDecorator = ToolbarDecorator.createDecorator(this).setAddAction { addNewValue() }.setRemoveAction {
            this.removeAttribute()
        }.setMoveUpAction {
            TableUtil.moveSelectedItemsUp(this)
        }.setMoveDownAction {
            TableUtil.moveSelectedItemsDown(this)
        }.setToolbarPosition(ActionToolbarPosition.TOP)
        // Fixes the toolbar button order to Add, Remove, Up, Down.
        tableDecorator.setButtonComparator("Add", "Remove", "Up", "Down")
        val panel = tableDecorator.createPanel()
        this.getCaption()?.let {
            val actionsPanel = tableDecorator.actionsPanel
            // The caption is rendered bold through HTML and placed on the east side of the
            // toolbar's actions panel.
            val label = JBLabel("<html><b>$it</b>")
            label.border = JBUI.Borders.emptyRight(5)
            actionsPanel.add(label, "East")
        }
        if(isLargeRowHeight){
            // With LARGE_ROW_HEIGHT at 28, the preferred height becomes 3 * 28 + 57 = 141 pixels,
            // while the width keeps the decorator's own value.
            val toolbarDesiredHeight = 57
            val size = panel.preferredSize
            // room for three unscaled large rows plus the toolbar and header
            size.height = 3 * LARGE_ROW_HEIGHT + toolbarDesiredHeight
            panel.preferredSize = size
        }
        return panel
    }

    @Nls
    protected open fun getCaption(): String? {
        return null
    }

    /**
     * Removes the selected row and keeps the selection next to it. If A, B, C are shown and B (row
     * 1) is selected, C moves up and row 1 stays selected. If C (row 2) is removed, only two rows
     * remain, so row 1 is selected. The editor is dropped before the model changes.
     */
    protected fun removeAttribute() {
        val row = this.getSelectedRow()
        removeEditor()
        this.clearSelection()
        myModel.removeRow(row)
        if (myModel.data.isNotEmpty()) {
            if (myModel.data.size > row) {
                TableUtil.selectRows(this, intArrayOf(row))
            } else {
                TableUtil.selectRows(this, intArrayOf(row - 1))
            }
        }
    }

    fun setData(data: Collection<T>) {
        myModel.setData(data)
    }

    /**
     * Inserts a new row just below the selection, or appends one when nothing is selected, then
     * selects it and returns its index. stopCellEditing first commits any edit in progress before
     * rows shift. newValue gets the index the row will take: with row 1 selected, that index is 2.
     * The !! throws if newValue returns null.
     */
    open fun addNewValue(): Int {
        val row = this.getSelectedRow()
        cellEditor?.stopCellEditing()
        if (row >= 0) {
            val rowIdx = row + 1
            myModel.addRow(rowIdx, this.newValue(rowIdx)!!)
            TableUtil.selectRows(this, intArrayOf(rowIdx))
            return rowIdx
        }
        myModel.addRow(this.newValue(myModel.data.size)!!)
        val lastIdx = myModel.data.size - 1
        TableUtil.selectRows(this, intArrayOf(lastIdx))
        return lastIdx
    }

    /**
     * Appends without changing the selection or stopping an edit, and ignores a null value.
     */
    open fun addNewValue(value: T?) {
        if (value != null) {
            myModel.addRow(value)
        }
    }

    /**
     * Forwards column definitions to the enclosing table's createColumnMetaInfo, so each subclass
     * defines its columns once.
     */
    inner class MyAttributeTableModel : JpbAbstractTableModel<T>() {
        override fun createColumnMetaInfo(): List<ColumnMetaInfo<T, *>> {
            return this@EditableTable.createColumnMetaInfo()
        }

        init {
            this.init()
        }
    }

    companion object {
        const val LARGE_ROW_HEIGHT: Int = 28
    }
}
