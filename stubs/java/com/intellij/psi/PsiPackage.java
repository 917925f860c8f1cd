// Stands in for the IDE host: a Java package.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiPackage {
  @NotNull String getQualifiedName();

  /** The directories of the package under the project's source roots. */
  PsiDirectory @NotNull [] getDirectories();
}
