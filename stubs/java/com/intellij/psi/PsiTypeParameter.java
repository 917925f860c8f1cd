// Stands in for the IDE host: a type parameter of a method or class.
package com.intellij.psi;

public interface PsiTypeParameter extends PsiNamedElement {
  PsiTypeParameter[] EMPTY_ARRAY = new PsiTypeParameter[0];
}
