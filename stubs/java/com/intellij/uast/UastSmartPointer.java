// Stands in for the IDE host: a pointer to a UAST element that survives edits.
package com.intellij.uast;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UElement;

public class UastSmartPointer<T extends UElement> {
  private final T myElement;

  public UastSmartPointer(@NotNull T element) {
    myElement = element;
  }

  public UastSmartPointer(@NotNull T element, @NotNull Class<? extends T> elementClass) {
    this(element);
  }

  public @Nullable T getElement() {
    return myElement.getSourcePsi() == null || myElement.getSourcePsi().isValid() ? myElement : null;
  }
}
