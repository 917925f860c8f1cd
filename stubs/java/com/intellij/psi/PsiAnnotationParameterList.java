// Stands in for the IDE host: the parenthesized "name = value" pairs of an annotation.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiAnnotationParameterList extends PsiElement {
  PsiNameValuePair @NotNull [] getAttributes();
}
