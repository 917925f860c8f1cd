// Stands in for the IDE host: array helpers.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public final class ArrayUtil extends ArrayUtilRt {
  private ArrayUtil() {
  }

  public static <T> @org.jetbrains.annotations.Nullable T getFirstElement(T @org.jetbrains.annotations.Nullable [] array) {
    return array == null || array.length == 0 ? null : array[0];
  }

  public static Object @NotNull [] toObjectArray(@NotNull Collection<?> collection) {
    return collection.toArray();
  }

  public static <T> T @NotNull [] reverseArray(T @NotNull [] array) {
    T[] result = array.clone();
    for (int i = 0; i < array.length; i++) result[i] = array[array.length - 1 - i];
    return result;
  }

  public static boolean isEmpty(Object @org.jetbrains.annotations.Nullable [] array) {
    return array == null || array.length == 0;
  }

  public static String @NotNull [] toStringArray(@NotNull Collection<String> collection) {
    return collection.toArray(new String[0]);
  }
}
