// Stands in for the IDE host: a field, parameter or local variable.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiVariable extends PsiModifierListOwner, PsiNameIdentifierOwner {
  @NotNull String getName();

  @NotNull PsiType getType();

  boolean hasInitializer();
}
