// Stands in for the IDE host: a generic value that holds a fixed value.
package com.intellij.util.xml;

import org.jetbrains.annotations.Nullable;

public final class ReadOnlyGenericValue<T> implements GenericValue<T> {
  private final T myValue;

  private ReadOnlyGenericValue(T value) {
    myValue = value;
  }

  public static <T> ReadOnlyGenericValue<T> getInstance(@Nullable T value) {
    return new ReadOnlyGenericValue<>(value);
  }

  @Override
  public @Nullable T getValue() {
    return myValue;
  }

  @Override
  public String toString() {
    return String.valueOf(myValue);
  }
}
