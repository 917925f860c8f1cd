// Stands in for the IDE host: counts changes of the project's Java libraries.
package com.intellij.java.library;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.SimpleModificationTracker;
import org.jetbrains.annotations.NotNull;

public class JavaLibraryModificationTracker extends SimpleModificationTracker {
  public JavaLibraryModificationTracker(Project project) {
  }

  public static @NotNull JavaLibraryModificationTracker getInstance(@NotNull Project project) {
    return project.getService(JavaLibraryModificationTracker.class);
  }
}
