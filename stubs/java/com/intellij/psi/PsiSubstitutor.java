// Stands in for the IDE host: a substitution of type parameters; only the empty one is used.
package com.intellij.psi;

public final class PsiSubstitutor {
  public static final PsiSubstitutor EMPTY = new PsiSubstitutor();

  private PsiSubstitutor() {
  }
}
