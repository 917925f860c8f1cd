// Stands in for the IDE host: an open project, a folder with its modules.
package com.intellij.openapi.project;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class Project extends ComponentManager {
  private final String myName;
  private final String myBasePath;
  private final List<Module> myModules = new ArrayList<>();

  public Project(@NotNull String name, @Nullable String basePath) {
    myName = name;
    myBasePath = basePath;
  }

  @Override
  protected @NotNull String getServiceLevel() {
    return "project";
  }

  public @NotNull String getName() {
    return myName;
  }

  public @Nullable String getBasePath() {
    return myBasePath;
  }

  /** The stand-in host opens a project whole, so an open project is initialized. */
  public boolean isInitialized() {
    return !isDisposed();
  }

  public boolean isDisposed() {
    return false;
  }

  public @NotNull List<Module> getModules() {
    return myModules;
  }

  @Override
  public String toString() {
    return "Project " + myName;
  }
}
