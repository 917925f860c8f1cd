// Stands in for the IDE host: a reference from part of an element's text.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PsiReferenceBase<T extends PsiElement> implements PsiReference {
  protected final T myElement;
  private final TextRange myRange;
  private final boolean mySoft;

  /** A reference from a range of the element's text; without a range, from its value (see {@link ElementManipulators}). */
  protected PsiReferenceBase(@NotNull T element, @Nullable TextRange rangeInElement, boolean soft) {
    myElement = element;
    myRange = rangeInElement != null ? rangeInElement : ElementManipulators.getValueTextRange(element);
    mySoft = soft;
  }

  protected PsiReferenceBase(@NotNull T element, @NotNull TextRange rangeInElement) {
    this(element, rangeInElement, false);
  }

  protected PsiReferenceBase(@NotNull T element) {
    this(element, false);
  }

  /** A reference from the value of a string literal, its quotes left out. */
  protected PsiReferenceBase(@NotNull T element, boolean soft) {
    this(element, new TextRange(1, Math.max(1, element.getText().length() - 1)), soft);
  }

  @Override
  public @NotNull T getElement() {
    return myElement;
  }

  @Override
  public @NotNull TextRange getRangeInElement() {
    return myRange;
  }

  public @NotNull String getValue() {
    return myRange.substring(myElement.getText());
  }

  public boolean isSoft() {
    return mySoft;
  }
}
