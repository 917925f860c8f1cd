// Stands in for the IDE host: a type a requested declaration should have.
package com.intellij.lang.jvm.actions;

import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;

public interface ExpectedType {
  enum Kind { EXACT, SUPERTYPE, SUBTYPE }

  @NotNull PsiType getTheType();

  @NotNull Kind getTheKind();
}
