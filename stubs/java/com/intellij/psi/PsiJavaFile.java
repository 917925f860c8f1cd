// Stands in for the IDE host: a Java source file.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiJavaFile extends PsiClassOwner {
  @NotNull String getPackageName();

  PsiClass @NotNull [] getClasses();

  default @org.jetbrains.annotations.Nullable PsiImportList getImportList() {
    return null;
  }
}
