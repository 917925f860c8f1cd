// Stands in for the IDE host: an element of a Java EE model.
package com.intellij.jam.model.common;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CommonModelElement {
  boolean isValid();

  @Nullable PsiElement getIdentifyingPsiElement();

  default @NotNull PsiManager getPsiManager() {
    PsiElement element = getIdentifyingPsiElement();
    if (element == null) throw new IllegalStateException("No source element for " + this);
    return element.getManager();
  }
}
