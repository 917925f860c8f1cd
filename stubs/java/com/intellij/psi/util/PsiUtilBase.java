// Stands in for the IDE host: the PSI of what an editor shows.
package com.intellij.psi.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PsiUtilBase {
  private PsiUtilBase() {
  }

  public static @Nullable PsiFile getPsiFileInEditor(@NotNull Editor editor, @NotNull Project project) {
    return PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
  }
}
