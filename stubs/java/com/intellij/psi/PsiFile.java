// Stands in for the IDE host: the PSI of one file.
package com.intellij.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiFile extends PsiFileSystemItem {
  PsiFile[] EMPTY_ARRAY = new PsiFile[0];

  @NotNull String getName();

  @NotNull FileType getFileType();

  /**
   * Gives null unless overridden, unlike IntelliJ, where the PSI of a file on disk returns its
   * virtual file.
   */
  default VirtualFile getVirtualFile() {
    return null;
  }

  /** The innermost element whose text holds the offset. */
  default @Nullable PsiElement findElementAt(int offset) {
    PsiElement current = this;
    while (true) {
      PsiElement next = null;
      for (PsiElement child : current.getChildren()) {
        com.intellij.openapi.util.TextRange range = child == null ? null : child.getTextRange();
        if (range != null && range.getStartOffset() <= offset && offset < range.getEndOffset()) next = child;
      }
      if (next == null) return current == this ? null : current;
      current = next;
    }
  }

  default PsiDirectory getContainingDirectory() {
    VirtualFile file = getVirtualFile();
    return file == null || file.getParent() == null ? null : new PsiDirectory(getProject(), file.getParent());
  }
}
