// Stands in for the IDE host: the modifiers and annotations of a declaration.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiModifierList extends PsiElement {
  boolean hasModifierProperty(@NotNull String name);

  PsiAnnotation @NotNull [] getAnnotations();

  @Nullable PsiAnnotation findAnnotation(@NotNull String qualifiedName);

  default boolean hasAnnotation(@NotNull String qualifiedName) {
    return findAnnotation(qualifiedName) != null;
  }

  @NotNull PsiAnnotation addAnnotation(@NotNull String qualifiedName);

  void setModifierProperty(@NotNull String name, boolean value);
}
