// Stands in for the IDE host: whether a module or project has a library, by its Maven coordinates "groupId:artifactId".
package com.intellij.java.library;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JavaLibraryUtil {
  private JavaLibraryUtil() {
  }

  public static boolean hasLibraryJar(@Nullable Module module, @NotNull String coordinates) {
    if (module == null) return false;
    if (module.getLibraries().contains(coordinates)) return true;
    for (Module dependency : module.getDependencies()) {
      if (dependency.getLibraries().contains(coordinates)) return true;
    }
    return false;
  }

  public static boolean hasLibraryJar(@NotNull Project project, @NotNull String coordinates) {
    return project.getModules().stream().anyMatch(m -> m.getLibraries().contains(coordinates));
  }
}
