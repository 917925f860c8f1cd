// Stands in for the IDE host: text ranges of declarations.
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public final class HighlightNamesUtil {
  private HighlightNamesUtil() {
  }

  /** A class's header: from the start of its declaration (its annotations too) to the opening brace after its name. */
  public static @NotNull TextRange getClassDeclarationTextRange(@NotNull PsiClass psiClass) {
    TextRange range = psiClass.getTextRange();
    if (range == null) return new TextRange(0, 0);
    PsiElement name = psiClass.getNameIdentifier();
    int from = name != null && name.getTextRange() != null ? name.getTextRange().getEndOffset() : range.getStartOffset();
    int brace = psiClass.getContainingFile().getText().indexOf('{', from);
    return new TextRange(range.getStartOffset(), brace < 0 ? range.getEndOffset() : brace);
  }
}
