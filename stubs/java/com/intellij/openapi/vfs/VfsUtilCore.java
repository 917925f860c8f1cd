// Stands in for the IDE host: relations between files, without the file system's services.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

public class VfsUtilCore {
  VfsUtilCore() {
  }

  /** Whether the file is the ancestor itself (unless strict) or lies under it. */
  public static boolean isAncestor(@NotNull VirtualFile ancestor, @NotNull VirtualFile file, boolean strict) {
    return file.toNioPath().startsWith(ancestor.toNioPath()) && !(strict && file.equals(ancestor));
  }

  /** The file's path below the ancestor, with '/' between names; null when it is not below it. */
  public static @org.jetbrains.annotations.Nullable String getRelativePath(@NotNull VirtualFile file, @NotNull VirtualFile ancestor) {
    if (!isAncestor(ancestor, file, false)) return null;
    return ancestor.toNioPath().relativize(file.toNioPath()).toString().replace(java.io.File.separatorChar, '/');
  }
}
