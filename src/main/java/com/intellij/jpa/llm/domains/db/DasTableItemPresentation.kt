/*
 * Gives the picker a table's name and a fixed data-table icon.
 */
package com.intellij.jpa.llm.domains.db

import com.intellij.database.model.DasTable
import com.intellij.icons.AllIcons
import com.intellij.ml.llm.domains.ide.presentation.DomainItemPresentation
import javax.swing.Icon

internal class DasTableItemPresentation(private val dasTable: DasTable) : DomainItemPresentation {
  /**
   * Read once at construction, so a later rename of the table is not reflected.
   */
  override val name: String = dasTable.name

  override fun getIcon(unused: Boolean): Icon {
    return AllIcons.Nodes.DataTables
  }
}
