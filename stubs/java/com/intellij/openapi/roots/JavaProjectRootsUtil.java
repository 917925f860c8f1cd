// Stands in for the IDE host: the roots new Java classes may go into: the Java source roots (tests' too) of the modules.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.jps.model.java.JavaSourceRootType;

import java.util.ArrayList;
import java.util.List;

public final class JavaProjectRootsUtil {
  private JavaProjectRootsUtil() {
  }

  public static @NotNull List<VirtualFile> getSuitableDestinationSourceRoots(@NotNull Project project) {
    List<VirtualFile> roots = new ArrayList<>();
    for (Module module : project.getModules()) collectSuitableDestinationSourceRoots(module, roots);
    return roots;
  }

  public static void collectSuitableDestinationSourceRoots(@NotNull Module module, @NotNull List<VirtualFile> result) {
    module.getSourceRootMap().forEach((root, type) -> {
      if (type instanceof JavaSourceRootType) result.add(root);
    });
  }
}
