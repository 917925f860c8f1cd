/*
 * Lists source directories by icon and project-relative path; setModel wraps them and preselects
 * one, and selectedDirectory unwraps the current item.
 */
package com.intellij.jpa.jpb.model.ui.component

import com.intellij.ide.util.DirectoryChooser
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.psi.PsiDirectory
import com.intellij.ui.CollectionComboBoxModel
import com.intellij.ui.SimpleListCellRenderer

open class SourceRootComboBox(val project: Project) : ComboBox<DirectoryChooser.ItemWrapper>() {

  init {
    renderer = SimpleListCellRenderer.create { label, value, _ ->
      if (value != null) {
        label.icon = value.icon
        label.text = value.relativeToProjectPath
      }
    }
  }

  val selectedDirectory: PsiDirectory?
    get() = (item as DirectoryChooser.ItemWrapper?)?.directory

  fun setModel(directories: List<PsiDirectory>, selectedPsiDirectory: PsiDirectory? = null) {
    val dirs = directories.map { DirectoryChooser.ItemWrapper(it, "") }
    // Matching uses equality; a null or absent directory leaves select null.
    val select = dirs.find { it.directory == selectedPsiDirectory }
    model = CollectionComboBoxModel(dirs, select)
  }
}
