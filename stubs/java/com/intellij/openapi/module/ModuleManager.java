// Stands in for the IDE host: the modules of a project.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class ModuleManager {
  private final Project myProject;

  public ModuleManager(Project project) {
    myProject = project;
  }

  public static @NotNull ModuleManager getInstance(@NotNull Project project) {
    return project.getService(ModuleManager.class);
  }

  public Module @NotNull [] getModules() {
    return myProject.getModules().toArray(new Module[0]);
  }
}
