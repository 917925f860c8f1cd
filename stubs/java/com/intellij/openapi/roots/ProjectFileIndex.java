// Stands in for the IDE host: where a file lies among the source roots of the project's modules.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

import java.util.Map;
import java.util.Set;

/**
 * Here ProjectFileIndex is a final class built from a project, unlike the IntelliJ Platform, where
 * it is an interface that the platform provides.
 */
public final class ProjectFileIndex {
  private final Project myProject;

  ProjectFileIndex(@NotNull Project project) {
    myProject = project;
  }

  public boolean isInTestSourceContent(@NotNull VirtualFile file) {
    JpsModuleSourceRootType<?> type = rootType(file);
    return type != null && type.isForTests();
  }

  public boolean isUnderSourceRootOfType(@NotNull VirtualFile file, @NotNull Set<? extends JpsModuleSourceRootType<?>> rootTypes) {
    return rootTypes.contains(rootType(file));
  }

  /** The type of the innermost source root that holds the file. */
  private @Nullable JpsModuleSourceRootType<?> rootType(VirtualFile file) {
    Map.Entry<VirtualFile, JpsModuleSourceRootType<?>> innermost = null;
    for (Module module : myProject.getModules()) {
      for (Map.Entry<VirtualFile, JpsModuleSourceRootType<?>> root : module.getSourceRootMap().entrySet()) {
        if (VfsUtilCore.isAncestor(root.getKey(), file, false) &&
            (innermost == null || VfsUtilCore.isAncestor(innermost.getKey(), root.getKey(), true))) {
          innermost = root;
        }
      }
    }
    return innermost == null ? null : innermost.getValue();
  }
}
