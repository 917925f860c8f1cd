// Stands in for the IDE host: an import static statement.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiImportStaticStatement extends PsiElement {
  /** The member imported; null for an import of all members. */
  @Nullable String getReferenceName();

  @Nullable PsiClass resolveTargetClass();
}
