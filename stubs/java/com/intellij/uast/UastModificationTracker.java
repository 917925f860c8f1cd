// Stands in for the IDE host: counts changes to the project's code.
package com.intellij.uast;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.SimpleModificationTracker;
import org.jetbrains.annotations.NotNull;

public class UastModificationTracker extends SimpleModificationTracker {
  public UastModificationTracker(Project project) {
  }

  public static @NotNull UastModificationTracker getInstance(@NotNull Project project) {
    return project.getService(UastModificationTracker.class);
  }
}
