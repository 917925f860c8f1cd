// Stands in for the IDE host: whether a module or project has a library, by its Maven coordinates "groupId:artifactId", or a library class.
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

  /**
   * Whether a library of the module, or of a module it depends on, holds the class. There are no jars to read: a library is
   * taken to hold the classes in the packages under its group id.
   */
  public static boolean hasLibraryClass(@Nullable Module module, @NotNull String classFqn) {
    if (module == null) return false;
    if (holdsClass(module, classFqn)) return true;
    return module.getDependencies().stream().anyMatch(dependency -> holdsClass(dependency, classFqn));
  }

  public static boolean hasLibraryClass(@NotNull Project project, @NotNull String classFqn) {
    return project.getModules().stream().anyMatch(module -> holdsClass(module, classFqn));
  }

  private static boolean holdsClass(Module module, String classFqn) {
    return module.getLibraries().stream().anyMatch(coordinates -> classFqn.startsWith(coordinates.substring(0, coordinates.indexOf(':')) + "."));
  }
}
