// Stands in for the IDE host: the extends or implements list of a class.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiReferenceList extends PsiElement {
  PsiJavaCodeReferenceElement @NotNull [] getReferenceElements();
}
