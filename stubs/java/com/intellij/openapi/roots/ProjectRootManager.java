// Stands in for the IDE host: counts changes of the project's roots and libraries.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.SimpleModificationTracker;
import org.jetbrains.annotations.NotNull;

public class ProjectRootManager extends SimpleModificationTracker {
  public ProjectRootManager(Project project) {
  }

  public static @NotNull ProjectRootManager getInstance(@NotNull Project project) {
    return project.getService(ProjectRootManager.class);
  }
}
