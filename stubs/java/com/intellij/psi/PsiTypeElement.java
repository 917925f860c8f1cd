// Stands in for the IDE host: a type as written.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiTypeElement extends PsiElement {
  @NotNull PsiType getType();
}
