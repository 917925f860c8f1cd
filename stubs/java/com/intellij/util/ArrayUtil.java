// Stands in for the IDE host: array helpers.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public final class ArrayUtil extends ArrayUtilRt {
  private ArrayUtil() {
  }

  public static Object @NotNull [] toObjectArray(@NotNull Collection<?> collection) {
    return collection.toArray();
  }
}
