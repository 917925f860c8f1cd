// Stands in for the IDE host: the files of a type, found by their extension under the modules' source and resource roots.
package com.intellij.psi.search;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public final class FileTypeIndex {
  private FileTypeIndex() {
  }

  public static @NotNull Collection<VirtualFile> getFiles(@NotNull FileType fileType, @NotNull GlobalSearchScope scope) {
    return PsiSearchHelper.getInstance(scope.getProject()).getFiles(scope).stream()
      .filter(file -> fileType.getDefaultExtension().equals(file.getExtension())).toList();
  }
}
