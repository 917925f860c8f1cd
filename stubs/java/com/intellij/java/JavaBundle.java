// Stands in for the IDE host: the Java plug-in's messages; the stand-in shows their keys.
package com.intellij.java;

import org.jetbrains.annotations.NotNull;

public final class JavaBundle {
  private JavaBundle() {
  }

  public static @NotNull String message(@NotNull String key, Object @NotNull ... params) {
    return key;
  }
}
