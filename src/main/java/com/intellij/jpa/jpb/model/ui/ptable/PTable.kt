package com.intellij.jpa.jpb.model.ui.ptable

import javax.swing.JTable
import javax.swing.table.TableModel

/**
 * A property table: each row's value is a PTableItem, drawn by a PTableCellRenderer.
 */
open class PTable(model: TableModel) : JTable(model)

/**
 * A row of a PTable. A group row has children of type T, shown below it when expanded; a child's
 * label is the one its parent gives it.
 */
abstract class PTableItem<T>(val parent: PTableItem<*>? = null) {
    abstract val name: String?

    open val tooltipText: String?
        get() = null

    open val children: List<T>
        get() = emptyList()

    var isExpanded: Boolean = false

    fun hasChildren(): Boolean = children.isNotEmpty()

    open fun getChildLabel(item: PTableItem<*>): String? = item.name
}

/**
 * A renderer of row names that tells which of its icons a click at (x, y) hits.
 */
interface PNameRenderer {
    fun hitTestStarIcon(x: Int, y: Int): Boolean

    fun hitTestTreeNodeIcon(item: PTableItem<*>, x: Int, y: Int): Boolean
}
