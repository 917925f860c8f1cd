// Stands in for the IDE host: the imports of a Java file.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiImportList {
  /** The class and package imports (not the static ones). */
  PsiImportStatement @NotNull [] getImportStatements();
}
