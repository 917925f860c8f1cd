// Stands in for the IDE host: the parameters of a method.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiParameterList extends PsiElement {
  PsiParameter @NotNull [] getParameters();

  default int getParametersCount() {
    return getParameters().length;
  }

  default boolean isEmpty() {
    return getParametersCount() == 0;
  }
}
