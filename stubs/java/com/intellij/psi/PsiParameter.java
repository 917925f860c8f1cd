// Stands in for the IDE host: a method parameter.
package com.intellij.psi;

public interface PsiParameter extends PsiVariable {
  PsiParameter[] EMPTY_ARRAY = new PsiParameter[0];

  /** A method's parameter has no initializer. */
  @Override
  default boolean hasInitializer() {
    return false;
  }
}
