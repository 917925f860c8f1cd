/*
 * Edits name/value parameters as rows of a table dialog. Each column reads and writes a Param's
 * name or value in place. validateAll checks resultItems for blank names and for duplicate names.
 */
package com.intellij.jpa.jpb.model.ui.dialog

import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.ui.swing.JpbAbstractTableModel
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ValidationInfo

class ParamDialog(project: Project?, params: List<Param>) :
    TableDialog<Param>(project, params, JpaModelBundle.message("dialog.title.params")) {

    /**
     * New rows start with a blank name, so validation flags them until a name is entered.
     */
    override fun newValue(): Param = ParamModel("", "")

    override fun createColumnMetaInfo(): MutableList<JpbAbstractTableModel.ColumnMetaInfo<Param, out Any>> {
        return mutableListOf(
            JpbAbstractTableModel.EditableColumnMetaInfo(JpaModelBundle.message("column.name.name"), { it.name }, { it, value -> it.name = value }, String::class.java),
            JpbAbstractTableModel.EditableColumnMetaInfo(JpaModelBundle.message("column.name.value"), { it.value }, { it, value -> it.value = value }, String::class.java),
        )
    }

    override fun validateAll(): List<ValidationInfo> {
        return mutableListOf<ValidationInfo>().also { validates ->
            val existsEmptyNames = resultItems.filter { it.name.isBlank() }.isNotEmpty()
            if (existsEmptyNames) validates.add(ValidationInfo(JpaModelBundle.message("dialog.message.parameters.with.blank.names.are.not.allowed")))
            // Names are compared exactly: for a, b, a, "a" has two entries, so the result is {a}.
            // Two blank names also count as a duplicate.
            val sameNames = resultItems.groupBy { it.name }.mapValues { it.value.size }.filter { it.value > 1 }.keys
            if (sameNames.isNotEmpty()) validates.add(ValidationInfo(JpaModelBundle.message("dialog.message.duplicates.are.found.for.items", sameNames.joinToString())))
        }
    }

    /**
     * DialogWrapper uses this key to remember the dialog's size and position.
     */
    override fun getDimensionServiceKey(): String {
        return "com.intellij.jpa.jpb.model.ui.ParamDialog"
    }
}
