// Stands in for the IDE host: the imports of a Java file.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiImportList extends PsiElement {
  PsiImportStaticStatement @NotNull [] getImportStaticStatements();
}
