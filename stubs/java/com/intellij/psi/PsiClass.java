// Stands in for the IDE host: a Java class.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiClass extends PsiElement {
  PsiClass[] EMPTY_ARRAY = new PsiClass[0];

  @Nullable String getQualifiedName();

  @Nullable String getName();

  PsiClass @NotNull [] getSupers();

  @Nullable PsiField findFieldByName(String name, boolean checkBases);

  PsiMethod @NotNull [] findMethodsByName(String name, boolean checkBases);

  boolean hasAnnotation(@NotNull String qualifiedName);
}
