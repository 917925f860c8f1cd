/*
 * Builds a combo box of project source-root directories, each wrapped as a DirectoryChooser item,
 * and preselects the root that is or contains a given directory. The secondary constructor
 * supplies every suitable destination root from JavaProjectRootsUtil. The init block sorts and
 * wires the model in one pass. The companion filter narrows a root list to files whose module
 * passes a predicate.
 */
package com.intellij.jpa.jpb.model.ui.component

import com.intellij.ide.util.DirectoryChooser
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.JavaProjectRootsUtil
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiManager
import com.intellij.ui.CollectionComboBoxModel
import java.util.function.Predicate

class SourceRootField(
  project: Project,
  roots: List<VirtualFile>,
  selectedPsiDirectory: PsiDirectory?
) : SourceRootComboBox(project) {

  constructor(
    project: Project,
    selectedPsiDirectory: PsiDirectory? = null,
  ) : this(
    project,
    JavaProjectRootsUtil.getSuitableDestinationSourceRoots(project),
    selectedPsiDirectory
  )

  init {
    val fileIndex = ProjectRootManager.getInstance(project).fileIndex
    val psiManager = PsiManager.getInstance(project)
    // Non-test source roots come first
    val sourceRootList = roots.asSequence()
      .filter { it.isDirectory }
      .mapNotNull { psiManager.findDirectory(it) }
      .map { psiDirectory -> DirectoryChooser.ItemWrapper(psiDirectory, "") }
      .sortedBy { wrapper ->
        val directory = wrapper.directory
        val virtualFile = directory?.virtualFile
        // Booleans sort false before true, and sortedBy is stable, so each group keeps its input
        // order; a wrapper with no virtual file counts as non-test.
        virtualFile != null && fileIndex.isInTestSourceContent(virtualFile)
      }
      .toList()

    val selectedItem = if (selectedPsiDirectory != null) {
      sourceRootList.firstOrNull { wrapper ->
        val dir = wrapper.directory
        // isAncestor is strict here, so equality is checked separately; given roots src/main/java
        // and src/test/java and selected src/main/java/com/foo, the first root is picked.
        dir != null && (dir.virtualFile == selectedPsiDirectory.virtualFile || VfsUtil.isAncestor(
          dir.virtualFile,
          selectedPsiDirectory.virtualFile,
          true
        ))
      } ?: sourceRootList.firstOrNull()
    } else {
      // With no roots the list is empty and the selection is null.
      sourceRootList.firstOrNull()
    }
    model = CollectionComboBoxModel(sourceRootList, selectedItem)
  }

  companion object {
    @JvmStatic
    fun List<VirtualFile>.filterSourceRoots(project: Project, modulePredicate: Predicate<Module>?): List<VirtualFile> {
      // A null predicate returns the receiver itself, unfiltered.
      return if (modulePredicate == null) {
        this
      } else {
        this.filter {
          val module = ModuleUtil.findModuleForFile(it, project)
          // Files belonging to no module are dropped.
          module != null && modulePredicate.test(module)
        }
      }
    }
  }
}
