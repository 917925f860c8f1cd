// Stands in for the IDE host: a field of a Java class.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiField extends PsiElement {
  @NotNull String getName();

  @NotNull PsiType getType();
}
