// Stands in for the IDE host: Java identifier rules.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.lang.model.SourceVersion;

public class PsiNameHelper {
  private static final PsiNameHelper ourInstance = new PsiNameHelper();

  public static @NotNull PsiNameHelper getInstance(@NotNull Project project) {
    return ourInstance;
  }

  public boolean isIdentifier(@Nullable String text) {
    return text != null && SourceVersion.isIdentifier(text) && !SourceVersion.isKeyword(text);
  }
}
