// Stands in for the IDE host: a method of a Java class.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiMethod extends PsiElement {
  PsiMethod[] EMPTY_ARRAY = new PsiMethod[0];

  @NotNull String getName();

  @Nullable PsiType getReturnType();

  @NotNull PsiParameterList getParameterList();
}
