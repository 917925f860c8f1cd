// Stands in for the IDE host: an array type.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public class PsiArrayType extends PsiType {
  private final PsiType myComponentType;

  public PsiArrayType(@NotNull PsiType componentType) {
    myComponentType = componentType;
  }

  public @NotNull PsiType getComponentType() {
    return myComponentType;
  }

  @Override
  public @NotNull String getCanonicalText() {
    return myComponentType.getCanonicalText() + "[]";
  }

  @Override
  public boolean isAssignableFrom(@NotNull PsiType type) {
    // Uses equals only; IntelliJ also accepts String[] for Object[].
    return equals(type);
  }
}
