// Stands in for the IDE host: the name of a file-based index.
package com.intellij.util.indexing;

import org.jetbrains.annotations.NotNull;

public final class ID<K, V> {
  private final String myName;

  private ID(@NotNull String name) {
    myName = name;
  }

  public static <K, V> @NotNull ID<K, V> create(@NotNull String name) {
    return new ID<>(name);
  }

  @Override
  public String toString() {
    return myName;
  }
}
