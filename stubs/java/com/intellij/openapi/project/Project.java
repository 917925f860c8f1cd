// Stands in for the IDE host: an open project, a folder with its modules. Its services' settings (PersistentStateComponent
// with @State) are kept as JSON in <project folder>/.idea/<state name>.json: read when a service is made, written by saveSettings().
package com.intellij.openapi.project;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.module.Module;
import com.intellij.util.messages.MessageBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class Project extends ComponentManager {
  private final String myName;
  private final String myBasePath;
  private final List<Module> myModules = new ArrayList<>();
  private final MessageBus myMessageBus = new MessageBus(this);
  private static final ObjectMapper SETTINGS = new ObjectMapper()
    .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
    .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
    .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    .enable(SerializationFeature.INDENT_OUTPUT);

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

  public @NotNull MessageBus getMessageBus() {
    return myMessageBus;
  }

  private @Nullable Path settingsFile(@NotNull Object service) {
    State state = service.getClass().getAnnotation(State.class);
    return state == null || myBasePath == null || !(service instanceof PersistentStateComponent<?>) ? null
           : Path.of(myBasePath, ".idea", state.name() + ".json");
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void loadSettings(@NotNull Object service) {
    Path file = settingsFile(service);
    if (file == null || !Files.exists(file)) return;
    PersistentStateComponent<Object> component = (PersistentStateComponent<Object>)service;
    if (component.getState() == null) return;
    try {
      component.loadState(SETTINGS.readValue(file.toFile(), component.getState().getClass()));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Writes the settings of the services made so far. */
  public void saveSettings() {
    for (Object service : getCreatedServices()) {
      Path file = settingsFile(service);
      Object state = file == null ? null : ((PersistentStateComponent<?>)service).getState();
      if (state == null) continue;
      try {
        Files.createDirectories(file.getParent());
        SETTINGS.writeValue(file.toFile(), state);
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
  }

  public @NotNull List<Module> getModules() {
    return myModules;
  }

  @Override
  public String toString() {
    return "Project " + myName;
  }
}
