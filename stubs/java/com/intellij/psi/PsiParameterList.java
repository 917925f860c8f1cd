// Stands in for the IDE host: the parameters of a method.
package com.intellij.psi;

public interface PsiParameterList extends PsiElement {
  int getParametersCount();

  default boolean isEmpty() {
    return getParametersCount() == 0;
  }
}
