// Stands in for the IDE host: a class name written in Java code.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiJavaCodeReferenceElement extends PsiElement {
  /** The qualified name of the class it names, as far as it resolves. */
  @NotNull String getQualifiedName();
}
