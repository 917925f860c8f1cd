// Stands in for the IDE host: a piece of Java code edited on its own, such as a field's reference.
package com.intellij.psi;

public interface JavaCodeFragment extends PsiFile {
  /** Which declarations the fragment may refer to. */
  @FunctionalInterface
  interface VisibilityChecker {
    VisibilityChecker EVERYTHING_VISIBLE = (declaration, place) -> true;

    boolean isDeclarationVisible(PsiElement declaration, PsiElement place);
  }
}
