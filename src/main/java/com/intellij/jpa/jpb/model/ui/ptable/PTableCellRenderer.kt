package com.intellij.jpa.jpb.model.ui.ptable

import com.intellij.ui.ColoredTableCellRenderer
import java.awt.BorderLayout
import javax.swing.JPanel
import javax.swing.JTable

/**
 * Renders a cell of a PTable from its item.
 */
abstract class PTableCellRenderer : ColoredTableCellRenderer() {
    override fun customizeCellRenderer(table: JTable, value: Any?, selected: Boolean, hasFocus: Boolean, row: Int, column: Int) {
        customizeCellRenderer(table as PTable, value as PTableItem<*>, selected, hasFocus, row, column)
    }

    protected abstract fun customizeCellRenderer(
        table: PTable, item: PTableItem<*>, selected: Boolean, hasFocus: Boolean, row: Int, col: Int
    )
}

/**
 * The panel a group row is drawn in; its tooltip is asked from the provider each time.
 */
class GroupPanel : JPanel(BorderLayout()) {
    private var tooltipProvider: (() -> String?)? = null

    fun setTooltipProvider(provider: () -> String?) {
        tooltipProvider = provider
    }

    override fun getToolTipText(): String? = tooltipProvider?.invoke()
}
