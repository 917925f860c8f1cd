package com.intellij.jpa.jpb.model.core.util

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import org.jetbrains.jps.model.java.JavaResourceRootType
import org.jetbrains.jps.model.java.JavaSourceRootType
import java.nio.file.Paths

/**
 * The source roots of the project's modules, and paths relative to them.
 */
object JpbVfsUtil {
  /** The source roots of every module, test roots too; with resources, the resource roots as well. */
  fun getAllSourceRoots(project: Project, withResources: Boolean): List<VirtualFile> =
    project.modules.flatMap { module ->
      module.sourceRootMap.filter { (_, type) -> type is JavaSourceRootType || withResources && type is JavaResourceRootType }.keys
    }

  /** The innermost of those roots that holds the path. */
  fun findSourceRoot(path: String, project: Project, withResources: Boolean): VirtualFile? {
    val file = Paths.get(path)
    return getAllSourceRoots(project, withResources).filter { file.startsWith(it.toNioPath()) }.maxByOrNull { it.path.length }
  }

  /** The file's path under the root (under its own source or resource root without one), "/"-separated. */
  fun getRelativePathToSourceRoot(project: Project, file: VirtualFile, sourceRoot: VirtualFile?): String? {
    val root = sourceRoot ?: findSourceRoot(file.path, project, true) ?: return null
    return VfsUtil.findRelativePath(root, file, '/')
  }
}
