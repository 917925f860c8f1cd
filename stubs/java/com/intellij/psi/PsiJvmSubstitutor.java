// Stands in for the IDE host: a PSI substitutor for JVM requests.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public final class PsiJvmSubstitutor {
  private final PsiSubstitutor mySubstitutor;

  public PsiJvmSubstitutor(@NotNull Project project, @NotNull PsiSubstitutor substitutor) {
    mySubstitutor = substitutor;
  }

  public @NotNull PsiSubstitutor getPsiSubstitutor() {
    return mySubstitutor;
  }
}
