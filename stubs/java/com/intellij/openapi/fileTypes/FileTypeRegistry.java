// Stands in for the IDE host: the file types of files.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public class FileTypeRegistry {
  private static final FileTypeRegistry ourInstance = new FileTypeRegistry();

  public static @NotNull FileTypeRegistry getInstance() {
    return ourInstance;
  }

  /** Whether the file has the type's extension. */
  public boolean isFileOfType(@NotNull VirtualFile file, @NotNull FileType type) {
    return type.getDefaultExtension().equalsIgnoreCase(file.getExtension());
  }
}
