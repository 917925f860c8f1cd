// Stands in for the IDE host: the type parameters of a method.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiTypeParameterList extends PsiElement {
  PsiTypeParameter @NotNull [] getTypeParameters();
}
