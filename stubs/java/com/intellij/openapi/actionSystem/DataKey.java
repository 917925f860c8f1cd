// Stands in for the IDE host: a typed key of a data context.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DataKey<T> {
  private static final Map<String, DataKey<?>> ourKeys = new ConcurrentHashMap<>();
  private final String myName;

  private DataKey(String name) {
    myName = name;
  }

  @SuppressWarnings("unchecked")
  public static <T> @NotNull DataKey<T> create(@NotNull String name) {
    return (DataKey<T>)ourKeys.computeIfAbsent(name, DataKey::new);
  }

  public @NotNull String getName() {
    return myName;
  }

  public boolean is(@Nullable String dataId) {
    return myName.equals(dataId);
  }

  @SuppressWarnings("unchecked")
  public @Nullable T getData(@NotNull DataContext context) {
    return (T)context.getData(myName);
  }

  @Override
  public String toString() {
    return myName;
  }
}
