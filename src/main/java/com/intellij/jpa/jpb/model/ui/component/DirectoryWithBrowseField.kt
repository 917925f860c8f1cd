package com.intellij.jpa.jpb.model.ui.component

import com.intellij.openapi.fileChooser.FileChooser
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import java.nio.file.Paths

/**
 * A directory, typed relative to a root directory or chosen under it with the browse button.
 */
abstract class DirectoryWithBrowseField(val project: Project) : TextFieldWithBrowseButton() {
  init {
    addActionListener {
      val root = getRootDirectory()
      val descriptor = FileChooserDescriptor(false, true, false, false, false, false).also { it.setRoots(listOf(root)) }
      val chosen = FileChooser.chooseFile(descriptor, project, VfsUtil.findFile(Paths.get(getDirectory()), false))
      if (chosen != null && VfsUtil.isAncestor(root, chosen, false)) {
        setText(VfsUtil.findRelativePath(root, chosen, '/'))
      }
    }
  }

  abstract fun getRootDirectory(): VirtualFile

  /** The absolute path of the directory: the text resolved against the root. */
  fun getDirectory(): String = getRootDirectory().toNioPath().resolve(text.trim()).normalize().toString()
}
