// Stands in for the IDE host: the application or a project, holding the services that plugin.xml registers. The settings of its
// services (PersistentStateComponent with @State) are kept as JSON in its settings folder, <state name>.json: read when a service is
// made, written by saveSettings() when they changed since.
package com.intellij.openapi.components;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.intellij.ide.plugins.PluginXml;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ComponentManager extends UserDataHolderBase {
  private static final ObjectMapper SETTINGS = new ObjectMapper()
    .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
    .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
    .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    .enable(SerializationFeature.INDENT_OUTPUT);
  private final Map<Class<?>, Object> myServices = new ConcurrentHashMap<>();
  /** The settings of each service as last read or written, as JSON. */
  private final Map<Object, String> myStored = new ConcurrentHashMap<>();

  /** The level in plugin.xml: "application", "project" or "module". */
  protected abstract @NotNull String getServiceLevel();

  @SuppressWarnings("unchecked")
  public <T> T getService(@NotNull Class<T> serviceClass) {
    Object service = myServices.get(serviceClass);
    if (service == null) {
      String implementation = PluginXml.getInstance().findServiceImplementation(getServiceLevel(), serviceClass.getName());
      if (implementation == null && serviceClass.isAnnotationPresent(Service.class)) implementation = serviceClass.getName();
      if (implementation == null) return null;
      service = createInstance(implementation);
      Object existing = myServices.putIfAbsent(serviceClass, service);
      if (existing != null) service = existing;
      else loadSettings(service);
    }
    return (T)service;
  }

  /** The folder of its services' settings; null when it keeps none. */
  protected @Nullable Path getSettingsDir() {
    return null;
  }

  private @Nullable Path settingsFile(@NotNull Object service) {
    State state = service.getClass().getAnnotation(State.class);
    Path dir = getSettingsDir();
    return state == null || dir == null || !(service instanceof PersistentStateComponent<?>) ? null : dir.resolve(state.name() + ".json");
  }

  /** Gives a new service the settings stored for it. */
  @SuppressWarnings("unchecked")
  private void loadSettings(@NotNull Object service) {
    Path file = settingsFile(service);
    if (file == null) return;
    PersistentStateComponent<Object> component = (PersistentStateComponent<Object>)service;
    if (component.getState() == null) return;
    try {
      if (Files.exists(file)) component.loadState(SETTINGS.readValue(file.toFile(), component.getState().getClass()));
      myStored.put(service, SETTINGS.writeValueAsString(component.getState()));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Writes the settings of the services made so far. */
  public void saveSettings() {
    for (Object service : myServices.values()) {
      Path file = settingsFile(service);
      Object state = file == null ? null : ((PersistentStateComponent<?>)service).getState();
      if (state == null) continue;
      try {
        String json = SETTINGS.writeValueAsString(state);
        if (json.equals(myStored.put(service, json))) continue;
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
  }

  /** Creates a class of a plug-in: with this component as its argument where it takes one. */
  public Object createInstance(@NotNull String className) {
    try {
      Class<?> aClass = Class.forName(className, true, getClass().getClassLoader());
      for (Constructor<?> constructor : aClass.getDeclaredConstructors()) {
        Class<?>[] types = constructor.getParameterTypes();
        if (types.length == 1 && types[0].isInstance(this)) {
          constructor.setAccessible(true);
          return constructor.newInstance(this);
        }
      }
      Constructor<?> constructor = aClass.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create " + className, e);
    }
  }
}
