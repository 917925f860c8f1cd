/*
 * Renders a persistence-unit package name in a table cell: a greyed placeholder when empty, and
 * error styling when the name does not resolve to a package in the project.
 */
package com.intellij.jpa.jpb.model.ui.entity

import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.ui.ColoredTableCellRenderer
import com.intellij.ui.SimpleTextAttributes
import javax.swing.JTable

class PersistenceUnitCellRender(
    private val project: Project,
) : ColoredTableCellRenderer() {
    override fun customizeCellRenderer(
        table: JTable,
        value: Any?,
        isSelected: Boolean,
        hasFocus: Boolean,
        row: Int,
        column: Int,
    ) {
        // Null, empty or whitespace-only values all show the scan-all-packages message in angle
        // brackets.
        if (value == null || value.toString().isBlank()) {
            append(
                "<${JpaModelBundle.message("persistence.unit.scanAllPackages")}>",
                SimpleTextAttributes.GRAYED_ATTRIBUTES,
            )
        } else {
            // Resolution goes through JavaPsiFacade, so a name such as "com.example.missing" with
            // no matching package is drawn in error style.
            if (JavaPsiFacade.getInstance(project).findPackage(value.toString()) == null) {
                append(value.toString(), SimpleTextAttributes.ERROR_ATTRIBUTES)
            } else {
                append(value.toString())
            }
        }
    }
}
