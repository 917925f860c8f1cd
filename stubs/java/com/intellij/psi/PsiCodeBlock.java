// Stands in for the IDE host: the body of a method: its statements between braces.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiCodeBlock extends PsiElement {
  PsiStatement @NotNull [] getStatements();

  @Nullable PsiJavaToken getLBrace();

  @Nullable PsiJavaToken getRBrace();
}
