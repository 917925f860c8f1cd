// Stands in for the IDE host: class name helpers.
package com.intellij.psi.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ClassUtil {
  private ClassUtil() {
  }

  /** The package part of a qualified class name; empty for a class in the default package. */
  public static @NotNull String extractPackageName(@Nullable String qualifiedName) {
    int dot = qualifiedName == null ? -1 : qualifiedName.lastIndexOf('.');
    return dot < 0 ? "" : qualifiedName.substring(0, dot);
  }
}
