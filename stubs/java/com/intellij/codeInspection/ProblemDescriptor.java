// Stands in for the IDE host: a problem found by an inspection, with its fixes.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public final class ProblemDescriptor {
  private final PsiElement myElement;
  private final String myDescription;
  private final LocalQuickFix[] myFixes;
  private final ProblemHighlightType myHighlightType;

  public ProblemDescriptor(@NotNull PsiElement element, @NotNull String description, @NotNull ProblemHighlightType highlightType,
                           LocalQuickFix @NotNull ... fixes) {
    myElement = element;
    myDescription = description;
    myHighlightType = highlightType;
    myFixes = fixes;
  }

  public @NotNull PsiElement getPsiElement() {
    return myElement;
  }

  /**
   * This stub keeps one element, so the start element and the problem element are the same;
   * IntelliJ's descriptor can span a start and an end element.
   */
  public @NotNull PsiElement getStartElement() {
    return myElement;
  }

  public @NotNull String getDescriptionTemplate() {
    return myDescription;
  }

  public @NotNull ProblemHighlightType getHighlightType() {
    return myHighlightType;
  }

  public LocalQuickFix @NotNull [] getFixes() {
    return myFixes;
  }
}
