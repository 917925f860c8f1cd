// Stands in for the IDE host: opens a class in an editor with the caret after its opening brace.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the first '{' after the name by searching the text, where IntelliJ uses the class's own
 * brace element.
 */
public final class CodeInsightUtil {
  private CodeInsightUtil() {
  }

  public static @Nullable Editor positionCursorAtLBrace(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiClass psiClass) {
    int start = psiClass.getNameIdentifier() != null && psiClass.getNameIdentifier().getTextRange() != null
                ? psiClass.getNameIdentifier().getTextRange().getEndOffset()
                : psiClass.getTextRange() == null ? 0 : psiClass.getTextRange().getStartOffset();
    int brace = file.getText().indexOf('{', start);
    return FileEditorManager.getInstance(project).openEditor(file, brace < 0 ? start : brace + 1);
  }
}
