// Stands in for the IDE host: the file an editor shows.
package com.intellij.psi.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.Objects;

public final class PsiEditorUtil {
  private PsiEditorUtil() {
  }

  public static @NotNull PsiFile getPsiFile(@NotNull Editor editor) {
    return Objects.requireNonNull(PsiUtilBase.getPsiFileInEditor(editor, editor.getProject()), "The editor shows no PSI file");
  }
}
