// Stands in for the IDE host: an element with modifiers and annotations.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiModifierListOwner extends PsiElement {
  @Nullable PsiModifierList getModifierList();

  default boolean hasModifierProperty(@NotNull String name) {
    PsiModifierList list = getModifierList();
    return list != null && list.hasModifierProperty(name);
  }

  default boolean hasAnnotation(@NotNull String qualifiedName) {
    PsiModifierList list = getModifierList();
    return list != null && list.findAnnotation(qualifiedName) != null;
  }

  default @Nullable PsiAnnotation getAnnotation(@NotNull String qualifiedName) {
    PsiModifierList list = getModifierList();
    return list == null ? null : list.findAnnotation(qualifiedName);
  }

  default PsiAnnotation @NotNull [] getAnnotations() {
    PsiModifierList list = getModifierList();
    return list == null ? PsiAnnotation.EMPTY_ARRAY : list.getAnnotations();
  }
}
