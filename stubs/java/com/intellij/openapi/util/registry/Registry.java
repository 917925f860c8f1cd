// Stands in for the IDE host: the registry of internal switches; the runner sets them with --registry key=value.
package com.intellij.openapi.util.registry;

import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Registry {
  private static final Map<String, String> ourValues = new ConcurrentHashMap<>();

  private Registry() {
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
