// Stands in for the IDE host: a PSI substitutor for JVM requests.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public final class PsiJvmSubstitutor {
  public PsiJvmSubstitutor(@NotNull Project project, @NotNull PsiSubstitutor substitutor) {
  }
}
