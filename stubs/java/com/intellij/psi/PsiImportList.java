// Stands in for the IDE host: the imports of a Java file.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiImportList extends PsiElement {
  /** The class and package imports (not the static ones). */
  PsiImportStatement @NotNull [] getImportStatements();

  PsiImportStaticStatement @NotNull [] getImportStaticStatements();
}
