// Stands in for the IDE host: parts of paths and URLs.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

public final class PathUtil {
  private PathUtil() {
  }

  /** The last segment of a path or URL, separated by '/' or '\'. */
  public static @NotNull String getFileName(@NotNull String path) {
    String trimmed = path.replaceAll("[/\\\\]+$", "");
    return trimmed.substring(Math.max(trimmed.lastIndexOf('/'), trimmed.lastIndexOf('\\')) + 1);
  }
}
