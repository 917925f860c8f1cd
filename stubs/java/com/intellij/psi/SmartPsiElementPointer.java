// Stands in for the IDE host: a pointer that survives edits; Java PSI keeps its elements across edits.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public class SmartPsiElementPointer<E extends PsiElement> {
  private final E myElement;

  SmartPsiElementPointer(E element) {
    myElement = element;
  }

  public @Nullable E getElement() {
    return myElement != null && myElement.isValid() ? myElement : null;
  }

  public @Nullable PsiFile getContainingFile() {
    return myElement == null ? null : myElement.getContainingFile();
  }
}
