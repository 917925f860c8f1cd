// Stands in for the IDE host: object helpers.
package com.intellij.util;

import org.jetbrains.annotations.Nullable;

public final class ObjectUtils {
  private ObjectUtils() {
  }

  public static <T> @Nullable T tryCast(@Nullable Object o, Class<T> aClass) {
    return aClass.isInstance(o) ? aClass.cast(o) : null;
  }

  public static <T> T notNull(@Nullable T value, T defaultValue) {
    return value == null ? defaultValue : value;
  }
}
