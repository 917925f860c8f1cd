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

  public @Nullable com.intellij.openapi.project.Project getProject() {
    return myElement == null ? null : myElement.getProject();
  }

  /** Pointers to the same element are equal. */
  @Override
  public boolean equals(Object o) {
    return o instanceof SmartPsiElementPointer<?> other && java.util.Objects.equals(other.myElement, myElement);
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hashCode(myElement);
  }

  public @Nullable PsiFile getContainingFile() {
    return myElement == null ? null : myElement.getContainingFile();
  }
}
