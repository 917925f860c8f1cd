// Stands in for the IDE host: lays Java code out again in the standard form (JavaParser's printer), in place.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.JavaPsiElement;
import org.jetbrains.annotations.NotNull;

public class CodeStyleManager {
  public CodeStyleManager(Project project) {
  }

  public static @NotNull CodeStyleManager getInstance(@NotNull Project project) {
    return project.getService(CodeStyleManager.class);
  }

  /** The element printed in the standard form, its lines indented for where it stands; returns the element. */
  public @NotNull PsiElement reformat(@NotNull PsiElement element) {
    if (element instanceof JavaPsiElement<?> java) java.rewrite(java.printedStandard());
    return element;
  }
}
