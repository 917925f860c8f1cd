// Stands in for the IDE host: parts of qualified class names.
package com.intellij.psi.util;

import org.jetbrains.annotations.NotNull;

public final class ClassUtil {
  private ClassUtil() {
  }

  public static @NotNull String extractClassName(@NotNull String fqn) {
    return fqn.substring(fqn.lastIndexOf('.') + 1);
  }

  public static @NotNull String extractPackageName(@NotNull String fqn) {
    return fqn.substring(0, Math.max(fqn.lastIndexOf('.'), 0));
  }
}
