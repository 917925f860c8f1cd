/*
 * Holds a project's ProjectState for the platform's settings persistence, which reads and writes
 * it in jpa-plugin-project.xml. Callers can reach the state directly through the static getState,
 * which goes through the project service.
 */
package com.intellij.jpa.jpb.model.config;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/**
 * The entity model's generation settings of a project, stored with the project.
 */
@State(name = "JpaPluginProjectConfig", storages = @Storage("jpa-plugin-project.xml"))
public class JpaPluginProjectConfig implements PersistentStateComponent<ProjectState> {
  /**
   * This is a fresh state until loadState replaces it, so getState returns a usable value before
   * any saved settings are read.
   */
  private ProjectState myState = new ProjectState();

  public static JpaPluginProjectConfig getInstance(@NotNull Project project) {
    return project.getService(JpaPluginProjectConfig.class);
  }

  public static @NotNull ProjectState getState(@NotNull Project project) {
    return getInstance(project).getState();
  }

  @Override
  public @NotNull ProjectState getState() {
    return myState;
  }

  @Override
  public void loadState(@NotNull ProjectState state) {
    myState = state;
  }
}
