// Stands in for the IDE host: the PSI of one file.
package com.intellij.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiFile extends PsiElement {
  PsiFile[] EMPTY_ARRAY = new PsiFile[0];

  @NotNull String getName();

  @NotNull FileType getFileType();

  default @Nullable VirtualFile getVirtualFile() {
    return null;
  }

  default @Nullable PsiDirectory getContainingDirectory() {
    VirtualFile file = getVirtualFile();
    return file == null || file.getParent() == null ? null : new PsiDirectory(getProject(), file.getParent());
  }
}
