// Stands in for the IDE host: the registry of internal switches; the runner sets them with --registry key=value.
package com.intellij.openapi.util.registry;

import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Registry {
  private static final Map<String, String> ourValues = new ConcurrentHashMap<>();

  private Registry() {
  }

  /** A key that plugin.xml declares: the value set, else its declared default. */
  public static boolean is(@NotNull String key) {
    for (RegistryKeyBean bean : com.intellij.openapi.extensions.ExtensionPointName.<RegistryKeyBean>create("com.intellij.registryKey").getExtensionList()) {
      if (key.equals(bean.key)) return is(key, Boolean.parseBoolean(bean.defaultValue));
    }
    throw new java.util.MissingResourceException("Registry key " + key + " is not declared", Registry.class.getName(), key);
  }

  public static boolean is(@NotNull String key, boolean defaultValue) {
    String value = ourValues.get(key);
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }

  public static void setValue(@NotNull String key, @NotNull String value) {
    ourValues.put(key, value);
  }

  public static void reset() {
    ourValues.clear();
  }
}
