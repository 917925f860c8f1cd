// Stands in for the IDE host: relations between files on the local disk.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.file.Path;

public final class VfsUtil extends VfsUtilCore {
  private VfsUtil() {
  }

  /** The top folder of the file system that holds the file. */
  public static @NotNull VirtualFile getRootFile(@NotNull VirtualFile file) {
    VirtualFile root = file;
    for (VirtualFile parent = file.getParent(); parent != null; parent = parent.getParent()) root = parent;
    return root;
  }

  /** The path from one file to another, ".." stepping up, the names joined by the separator; null without a common root. */
  public static @Nullable String findRelativePath(@NotNull VirtualFile src, @NotNull VirtualFile dst, char separatorChar) {
    Path from = src.toNioPath(), to = dst.toNioPath();
    if (!from.getRoot().equals(to.getRoot())) return null;
    return from.relativize(to).toString().replace(from.getFileSystem().getSeparator().charAt(0), separatorChar);
  }

  /** The jar file of a library root; every file here is on the local disk, so a root is a jar only as the jar file itself. */
  public static @Nullable VirtualFile getVirtualFileForJar(@Nullable VirtualFile root) {
    return root != null && "jar".equals(root.getExtension()) ? root : null;
  }

  public static @Nullable VirtualFile findFile(@NotNull java.nio.file.Path path, boolean refreshIfNeeded) {
    return LocalFileSystem.getInstance().findFileByNioFile(path);
  }
}
