/*
 * Shows a modal list of the given items, optionally headed by a description label, and returns the
 * user's pick. The list model is filled once at construction. selectedItem reads the list's live
 * selection, and showAndGetItem returns that selection only after the user confirms the dialog.
 */
package com.intellij.jpa.jpb.model.ui.dialog

import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBList
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import javax.swing.DefaultListModel
import javax.swing.ListCellRenderer

open class ItemSelectionDialog<T>(
    project: Project?,
    items: Collection<T>,
    title: String = JpaModelBundle.message("dialog.title.select.item"),
    private val description: String? = null,
    cellRenderer: ListCellRenderer<T>? = null
) : DialogWrapper(project) {

    private val items = items
    private val selector = JBList(DefaultListModel<T>().also { model -> model.addAll(items) })

    val selectedItem: T?
        get() = selector.selectedValue

    init {
        if (cellRenderer != null) selector.cellRenderer = cellRenderer
        this.title = title
        // init() runs last because DialogWrapper builds its content through createCenterPanel, so
        // the renderer and title must already be set.
        init()
    }

    override fun createCenterPanel(): BorderLayoutPanel {
        return JBUI.Panels.simplePanel().also { panel ->
            description?.let { panel.addToTop(JBLabel(it)) }
            panel.addToCenter(selector)
        }
    }

    fun showAndGetItem(): T? {
        // Returns null on cancel, and also when the user confirms with nothing selected.
        return if (showAndGet()) selectedItem else null
    }
}
