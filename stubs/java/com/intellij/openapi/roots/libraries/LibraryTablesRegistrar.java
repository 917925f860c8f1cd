// Stands in for the IDE host: the library tables; a project's table holds the libraries of its modules' poms.
package com.intellij.openapi.roots.libraries;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public final class LibraryTablesRegistrar {
  private static final LibraryTablesRegistrar ourInstance = new LibraryTablesRegistrar();

  public static @NotNull LibraryTablesRegistrar getInstance() {
    return ourInstance;
  }

  public @NotNull LibraryTable getLibraryTable(@NotNull Project project) {
    return () -> project.getModules().stream().flatMap(module -> module.getLibraries().stream()).distinct().map(Library::new)
      .toArray(Library[]::new);
  }
}
