// Stands in for the IDE host: the highlighter of an editor's file, for finding tokens around the caret.
package com.intellij.codeInsight.highlighting;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public final class BraceHighlightingHandler {
  private BraceHighlightingHandler() {
  }

  public static @NotNull EditorHighlighter getLazyParsableHighlighterIfAny(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    return new EditorHighlighter(editor.getDocument().getCharsSequence());
  }
}
