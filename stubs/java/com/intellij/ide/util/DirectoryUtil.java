// Stands in for the IDE host: makes the directories of a path that are missing.
package com.intellij.ide.util;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class DirectoryUtil {
  private DirectoryUtil() {
  }

  /** The directory of the path, made with its missing parents. */
  public static @NotNull PsiDirectory mkdirs(@NotNull PsiManager manager, @NotNull String path) throws IncorrectOperationException {
    try {
      VirtualFile directory = LocalFileSystem.getInstance().findFileByNioFile(Files.createDirectories(Path.of(path)));
      if (directory == null) throw new IncorrectOperationException("Cannot find " + path);
      return new PsiDirectory(manager.getProject(), directory);
    }
    catch (IOException e) {
      throw new IncorrectOperationException("Cannot create " + path + ": " + e.getMessage());
    }
  }
}
