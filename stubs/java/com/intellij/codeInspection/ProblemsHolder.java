// Stands in for the IDE host: collects the problems an inspection reports in a file.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ProblemsHolder {
  private final PsiFile myFile;
  private final boolean myOnTheFly;
  private final List<ProblemDescriptor> myResults = new ArrayList<>();

  public ProblemsHolder(@NotNull PsiFile file, boolean onTheFly) {
    myFile = file;
    myOnTheFly = onTheFly;
  }

  public @NotNull Project getProject() {
    return myFile.getProject();
  }

  public @NotNull PsiFile getFile() {
    return myFile;
  }

  public boolean isOnTheFly() {
    return myOnTheFly;
  }

  public void registerProblem(@NotNull PsiElement element, @NotNull String description, LocalQuickFix @NotNull ... fixes) {
    registerProblem(element, description, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, fixes);
  }

  public void registerProblem(@NotNull PsiElement element, @NotNull String description, @NotNull ProblemHighlightType highlightType,
                              LocalQuickFix @NotNull ... fixes) {
    myResults.add(new ProblemDescriptor(element, description, highlightType, fixes));
  }

  public @NotNull List<ProblemDescriptor> getResults() {
    return myResults;
  }
}
