// Stands in for the IDE host: a search within given elements.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class LocalSearchScope {
  private final PsiElement[] myScope;

  public LocalSearchScope(@NotNull PsiElement @NotNull ... scope) {
    myScope = scope;
  }

  public PsiElement @NotNull [] getScope() {
    return myScope;
  }
}
