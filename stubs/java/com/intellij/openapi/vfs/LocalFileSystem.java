// Stands in for the IDE host: finds files on the local disk.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.file.Files;
import java.nio.file.Path;

public class LocalFileSystem {
  private static final LocalFileSystem ourInstance = new LocalFileSystem();

  public static @NotNull LocalFileSystem getInstance() {
    return ourInstance;
  }

  public @Nullable VirtualFile findFileByPath(@NotNull String path) {
    return findFileByNioFile(Path.of(path));
  }

  public @Nullable VirtualFile findFileByNioFile(@NotNull Path path) {
    // Each call makes a new VirtualFile, unlike IntelliJ's cached one.
    return Files.exists(path) ? new VirtualFile(path) : null;
  }
}
