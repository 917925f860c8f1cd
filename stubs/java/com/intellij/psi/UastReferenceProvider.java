// Stands in for the IDE host: makes the references of a UAST element.
package com.intellij.psi;

import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UElement;

public abstract class UastReferenceProvider {
  public abstract PsiReference @NotNull [] getReferencesByElement(@NotNull UElement element, @NotNull ProcessingContext context);
}
