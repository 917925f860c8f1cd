// Stands in for the IDE host: a literal and its value.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiLiteral extends PsiElement {
  @Nullable Object getValue();
}
