// Stands in for the IDE host: a pointer to a PSI element that survives edits.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Segment;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.Nullable;

public interface SmartPsiElementPointer<E extends PsiElement> {
  @Nullable E getElement();

  @Nullable Project getProject();

  @Nullable PsiFile getContainingFile();

  @Nullable VirtualFile getVirtualFile();

  /** The range of the element in its file when the pointer was made. */
  @Nullable Segment getRange();

  /** The range of the element in its file now. */
  @Nullable Segment getPsiRange();
}
