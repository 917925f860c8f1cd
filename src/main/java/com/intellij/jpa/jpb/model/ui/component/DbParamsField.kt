/*
 * A text field whose button opens a ParamDialog for editing database parameters as name/value
 * rows. The current text is parsed into rows using dbType's startSeparator and paramSeparator, and
 * on OK the rows are written back in the same form.
 */
package com.intellij.jpa.jpb.model.ui.component

import com.intellij.icons.AllIcons
import com.intellij.jpa.jpb.model.core.model.dbtype.DbType
import com.intellij.jpa.jpb.model.ui.dialog.Param
import com.intellij.jpa.jpb.model.ui.dialog.ParamDialog
import com.intellij.jpa.jpb.model.ui.dialog.ParamModel
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.TextFieldWithBrowseButton

import javax.swing.Icon

class DbParamsField @JvmOverloads constructor(val project: Project? = null) :
    TextFieldWithBrowseButton() {
    var dbType: DbType? = null

    init {
        addActionListener {
            val startSeparator = dbType?.startSeparator
            val dialogWrapper = createEditor()
            // Cancelling leaves the text unchanged. On OK, the rows become the prefix plus
            // name=value pairs joined by paramSeparator, and a blank value drops the '='. Rows
            // (a,1) and (b,"") with '?' and '&' give '?a=1&b'; no rows give empty text.
            val isSuccess = dialogWrapper.showAndGet()
            if (isSuccess) {
                val result = if (dialogWrapper.resultItems.isEmpty()) ""
                else (dbType?.startSeparator ?: "") +
                        dialogWrapper.resultItems.joinToString(dbType?.paramSeparator ?: "") {
                            it.name + if (it.value.isNotBlank()) "=" + it.value else ""
                        }
                text = result
            }
        }
    }


    fun createEditor(): ParamDialog {
        return ParamDialog(this.project, getParamsFromString())
    }

    private fun getParamsFromString(): List<Param> {
        // Without a dbType or a startSeparator, or when the text lacks the prefix, the dialog
        // opens with no rows.
        val dbType = this.dbType ?: return emptyList()

        val startSeparator = dbType.startSeparator ?: return emptyList()

        val paramSeparator = dbType.paramSeparator

        if (!text.startsWith(startSeparator)) {
            return emptyList()
        }

        // Only the first character is removed, so '?a=1&b' yields 'a=1&b'; text of just '?' yields
        // one row with an empty name and value.
        val paramsString = text.substring(1)
        val items = paramsString.split(paramSeparator)

        return items.mapNotNull {
            val splitedItem = it.split("=")
            // Pieces with more than one '=', such as 'a=b=c', are skipped.
            when (splitedItem.size) {
                1 -> ParamModel(splitedItem[0], "")
                2 -> ParamModel(splitedItem[0], splitedItem[1])
                else -> null
            }
        }.toList()
    }

    /**
     * The same icon is returned for both states, so the button does not change on hover.
     */
    override fun getDefaultIcon(): Icon {
        return AllIcons.General.Inline_edit
    }

    override fun getHoveredIcon(): Icon {
        return AllIcons.General.Inline_edit
    }
}
