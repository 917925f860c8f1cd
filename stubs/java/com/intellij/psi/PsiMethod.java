// Stands in for the IDE host: a method or constructor of a Java class.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiMethod extends PsiMember, PsiNameIdentifierOwner {
  PsiMethod[] EMPTY_ARRAY = new PsiMethod[0];

  @Override
  @NotNull String getName();

  @Nullable PsiType getReturnType();

  @NotNull PsiParameterList getParameterList();

  boolean isConstructor();

  default boolean hasParameters() {
    return !getParameterList().isEmpty();
  }

  /**
   * Gives null unless overridden, unlike IntelliJ, where a method with a body returns it.
   */
  default @Nullable PsiCodeBlock getBody() {
    return null;
  }

  default @Nullable PsiTypeElement getReturnTypeElement() {
    return null;
  }

  default @Nullable PsiTypeParameterList getTypeParameterList() {
    return null;
  }
}
