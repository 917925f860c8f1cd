// Stands in for the IDE host: a reference from one element to the element it names.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiReference {
  PsiReference[] EMPTY_ARRAY = new PsiReference[0];

  @NotNull PsiElement getElement();

  @NotNull TextRange getRangeInElement();

  @Nullable PsiElement resolve();

  default @NotNull String getCanonicalText() {
    return getRangeInElement().substring(getElement().getText());
  }

  default Object @NotNull [] getVariants() {
    return new Object[0];
  }

  /** Makes the reference name the element; a reference that cannot be rebound throws. */
  default PsiElement bindToElement(@NotNull PsiElement element) throws com.intellij.util.IncorrectOperationException {
    throw new com.intellij.util.IncorrectOperationException("Cannot bind " + getCanonicalText() + " to " + element);
  }
}
