// Stands in for the IDE host: the files of a type (by the extensions registered for it) under the modules' source and resource roots.
package com.intellij.psi.search;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public final class FileTypeIndex {
  private FileTypeIndex() {
  }

  public static @NotNull Collection<VirtualFile> getFiles(@NotNull FileType fileType, @NotNull GlobalSearchScope scope) {
    return PsiSearchHelper.getInstance(scope.getProject()).getFiles(scope).stream()
      .filter(file -> fileType.equals(FileTypeManager.getInstance().getFileTypeByExtension(String.valueOf(file.getExtension())))).toList();
  }

  public static boolean processFiles(@NotNull FileType fileType, @NotNull Processor<? super VirtualFile> processor, @NotNull GlobalSearchScope scope) {
    for (VirtualFile file : getFiles(fileType, scope)) {
      if (!processor.process(file)) return false;
    }
    return true;
  }
}
