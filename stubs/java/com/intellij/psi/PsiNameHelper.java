// Stands in for the IDE host: Java identifier rules.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.lang.model.SourceVersion;

public class PsiNameHelper {
  private static final PsiNameHelper ourInstance = new PsiNameHelper();

  public static @NotNull PsiNameHelper getInstance(@NotNull Project project) {
    return ourInstance;
  }

  /** The name after the last dot. */
  public static @NotNull String getShortClassName(@NotNull String referenceText) {
    return referenceText.substring(referenceText.lastIndexOf('.') + 1);
  }

  public boolean isIdentifier(@Nullable String text) {
    return text != null && SourceVersion.isIdentifier(text) && !SourceVersion.isKeyword(text);
  }
}
