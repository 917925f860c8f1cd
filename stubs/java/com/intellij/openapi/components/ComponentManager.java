// Stands in for the IDE host: the application or a project, holding the services that plugin.xml registers.
package com.intellij.openapi.components;

import com.intellij.ide.plugins.PluginXml;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ComponentManager extends UserDataHolderBase {
  private final Map<Class<?>, Object> myServices = new ConcurrentHashMap<>();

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

  /** Gives a new service the settings stored for it, if this component keeps any. */
  protected void loadSettings(@NotNull Object service) {
  }

  protected @NotNull java.util.Collection<Object> getCreatedServices() {
    return myServices.values();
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
