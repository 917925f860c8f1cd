// Stands in for the IDE host: a file that declares classes.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiClassOwner extends PsiFile {
  PsiClass @NotNull [] getClasses();
}
