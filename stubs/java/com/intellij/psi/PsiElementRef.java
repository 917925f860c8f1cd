// Stands in for the IDE host: a reference to a PSI element; here always to a real one.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public final class PsiElementRef<T extends PsiElement> {
  private final T myElement;

  private PsiElementRef(T element) {
    myElement = element;
  }

  public static <T extends PsiElement> @NotNull PsiElementRef<T> real(@NotNull T element) {
    return new PsiElementRef<>(element);
  }

  public @NotNull T getPsiElement() {
    return myElement;
  }
}
