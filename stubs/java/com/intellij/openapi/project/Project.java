// Stands in for the IDE host: an open project, a folder with its modules. Its services' settings (PersistentStateComponent
// with @State) are kept as JSON in <project folder>/.idea/<state name>.json: read when a service is made, written by saveSettings().
package com.intellij.openapi.project;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.module.Module;
import com.intellij.util.messages.MessageBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class Project extends ComponentManager {
  private final String myName;
  private final String myBasePath;
  private final List<Module> myModules = new ArrayList<>();
  private final MessageBus myMessageBus = new MessageBus(this);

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

  public boolean isOpen() {
    return !isDisposed();
  }

  public boolean isDisposed() {
    return false;
  }

  public @NotNull MessageBus getMessageBus() {
    return myMessageBus;
  }

  @Override
  protected @Nullable Path getSettingsDir() {
    return myBasePath == null ? null : Path.of(myBasePath, ".idea");
  }

  public @NotNull List<Module> getModules() {
    return myModules;
  }

  @Override
  public String toString() {
    return "Project " + myName;
  }
}
