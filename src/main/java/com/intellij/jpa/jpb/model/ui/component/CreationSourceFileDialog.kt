/*
 * A base dialog for choosing where a new source file goes: a source root, a directory relative to
 * that root, and a file name. The constructor collects the project's source roots and then calls
 * init(), which builds the panel in createCenterPanel. That method preselects a root and a
 * directory from the given resources directory or from directoryPath. Subclasses supply the
 * extension, the initial name, the last used directory and an optional duplicate-file message.
 * Validation uses these, and getDirectory creates any missing directories inside a write action.
 */
package com.intellij.jpa.jpb.model.ui.component

import com.intellij.ide.util.DirectoryChooser
import com.intellij.ide.util.DirectoryUtil
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.core.notifydialog.HNotificationManager
import com.intellij.jpa.jpb.model.core.util.JpbVfsUtil
import com.intellij.jpa.jpb.model.ui.dialog.HDialogWrapper
import com.intellij.jpa.jpb.model.util.HPsiUtil
import com.intellij.openapi.application.WriteAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiManager
import com.intellij.ui.components.JBTextField
import com.intellij.util.IncorrectOperationException
import com.intellij.util.ui.FormBuilder

import java.nio.file.Files
import java.nio.file.Paths

import javax.swing.JComponent

abstract class CreationSourceFileDialog(
  project: Project,
  private val directoryPath: String,
  private val selectedResourcesDir: PsiDirectory?,
) : HDialogWrapper(project) {
  protected val psiManager: PsiManager = PsiManager.getInstance(project)
  /**
   * Assigned in init before this.init(), because createCenterPanel needs it to fill the source
   * root combo.
   */
  private val suitableDestinationResourceRoots: List<VirtualFile>

  /**
   * Assigned only in createCenterPanel, so reading these fields before init() has run throws.
   */
  protected lateinit var sourceRootField: SourceRootField
  protected lateinit var directoryField: DirectoryWithBrowseField
  protected lateinit var fileNameField: JBTextField

  init {
    // This order is required: init() builds the center panel, which reads this list.
    this.suitableDestinationResourceRoots = JpbVfsUtil.getAllSourceRoots(project, true)
    this.init()
  }

  override fun createCenterPanel(): JComponent? {
    val completedDirectory = getCompletedDirectory()

    sourceRootField = SourceRootField(project, suitableDestinationResourceRoots, completedDirectory)
    // choose default source root
    var dirSourceRoot: PsiDirectory? = if (completedDirectory != null) HPsiUtil.getSourceRoot(completedDirectory) else null
    val defaultDirectoryPath = directoryPath
    if (dirSourceRoot == null) {
      val sourceRoot = JpbVfsUtil.findSourceRoot(defaultDirectoryPath, project, true)
      if (sourceRoot != null) {
        dirSourceRoot = PsiManager.getInstance(project).findDirectory(sourceRoot)
      }
    }
    if (dirSourceRoot != null) {
      // The combo is left unchanged when no root is found.
      selectSourceRoot(dirSourceRoot)
    }

    // Paths typed here are resolved against the chosen source root, and this fails with an
    // exception when no root is selected.
    directoryField = object : DirectoryWithBrowseField(project) {
      override fun getRootDirectory(): VirtualFile =
        getSelectedSourceRoot() ?: throw IllegalStateException("Source root not found")
    }
    var lastSelectedDirectory = getLastSelectedDirectoryPath()
    if (completedDirectory != null) {
      val relativePath = JpbVfsUtil.getRelativePathToSourceRoot(
        project, completedDirectory.virtualFile, null
      )
      if (!relativePath.isNullOrBlank()) {
        lastSelectedDirectory = relativePath
      }
    }
    if (!lastSelectedDirectory.isNullOrBlank() && completedDirectory != null) {
      directoryField.setText(lastSelectedDirectory)
    }
    else if (dirSourceRoot != null) {
      // Shows directoryPath relative to its root. For example, root /p/src and path /p/src/db give
      // "db".
      directoryField.setText(Paths.get(dirSourceRoot.virtualFile.path).relativize(Paths.get(defaultDirectoryPath)).toString())
    }

    fileNameField = JBTextField()
    fileNameField.text = getInitFileName(completedDirectory)

    val formBuilder = FormBuilder.createFormBuilder()
    initFormBuilder(formBuilder)

    return formBuilder.panel
  }

  private fun selectSourceRoot(dirSourceRoot: PsiDirectory) {
    // Linear scan that skips entries which are not ItemWrapper and stops at the first item whose
    // directory matches.
    for (i in 0..<sourceRootField.itemCount) {
      val item = sourceRootField.getItemAt(i) as DirectoryChooser.ItemWrapper? ?:continue
      if (item.directory == dirSourceRoot) {
        sourceRootField.selectedItem = item
        break
      }
    }
  }

  abstract fun getLastSelectedDirectoryPath(): String?

  abstract fun getInitFileName(completedDirectory: PsiDirectory?): String

  abstract fun getFileExt() : String

  open fun saveSettings() {
  }

  @NlsContexts.DialogMessage
  open fun duplicateFileErrorMsg() : String? {
    return null
  }

  /**
   * An explicit selectedResourcesDir wins. Otherwise directoryPath is looked up with a VFS
   * refresh, and the result is null when the path is not a directory in the VFS.
   */
  private fun getCompletedDirectory(): PsiDirectory? {
    if (selectedResourcesDir != null) {
      return selectedResourcesDir
    }
    val file = VfsUtil.findFile(Paths.get(directoryPath), true)
    return if (file != null) psiManager.findDirectory(file) else null
  }

  protected fun getSelectedSourceRoot(): VirtualFile? {
    return sourceRootField.selectedDirectory?.virtualFile
  }

  protected open fun initFormBuilder(formBuilder: FormBuilder) {
    formBuilder
      .addLabeledComponent(JpaModelBundle.messageWithColon("source.root"), sourceRootField)
      .addLabeledComponent(JpaModelBundle.messageWithColon("directory"), directoryField)
      .addLabeledComponent(JpaModelBundle.messageWithColon("file.name"), fileNameField)
  }

  override fun getPreferredFocusedComponent(): JComponent? {
    // With no preselected directory the user is expected to pick one first, otherwise they go
    // straight to the name.
    return if (selectedResourcesDir == null) directoryField else fileNameField
  }

  override fun doOKAction() {
    // Closes only while OK is enabled, that is, when validation passed, and does not call the base
    // doOKAction.
    if (okAction.isEnabled) {
      close(OK_EXIT_CODE)
    }
  }

  fun getDirectory(): PsiDirectory? {
    val directoryPath = directoryField.getDirectory()
    val path = FileUtil.toSystemIndependentName(directoryPath)

    // mkdirs creates each missing directory along the path, which needs write access. On
    // IncorrectOperationException the user is notified and null is returned.
    return WriteAction.compute<PsiDirectory?, RuntimeException> {
      try {
        return@compute DirectoryUtil.mkdirs(psiManager, path)
      }
      catch (e: IncorrectOperationException) {
        HNotificationManager.getInstance(project).showNotification(JpaModelBundle.message("notification.content.exception.during.create.directory", path))
        return@compute null
      }
    }
  }

  /**
   * A blank name always fails. The existence check runs only when the subclass supplies a message.
   */
  override fun doValidate(): ValidationInfo? {
    val text = fileNameField.text
    if (text.isBlank()) {
      return ValidationInfo(JpaModelBundle.message("field.required", JpaModelBundle.message("file.name")), fileNameField)
    }
    val duplicateFileErrorMsg = duplicateFileErrorMsg()?: return null
    return validateFileName(duplicateFileErrorMsg)
  }

  private fun validateFileName(duplicateFileErrorMsg: String): ValidationInfo? {
    val directory = directoryField.getDirectory()
    // Checks the real file system, not the VFS. With extension "xml", the name "changes.xml"
    // becomes "changes" and is checked as "changes.xml".
    val changeLogPath = Paths.get(directory, getFileNameWithoutExt() + "." + getFileExt())
    return if (Files.exists(changeLogPath)) {
      ValidationInfo(duplicateFileErrorMsg, fileNameField)
    }
    else null
  }

  /**
   * The suffix is removed only when the name ends with it, but the cut is made at its first
   * occurrence, so "a.xml.b.xml" becomes "a".
   */
  open fun getFileNameWithoutExt(): String {
    var fileName = fileNameField.text
    if (fileName.endsWith("." + getFileExt())) {
      fileName = StringUtil.substringBefore(fileName, "." + getFileExt())
    }
    return fileName
  }
}
