// Stands in for the IDE host: a file or a directory as PSI.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface PsiFileSystemItem extends PsiElement {
  VirtualFile getVirtualFile();

  @NotNull String getName();
}
