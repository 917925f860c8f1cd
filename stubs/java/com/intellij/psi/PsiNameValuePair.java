// Stands in for the IDE host: an annotation's "name = value" parameter.
package com.intellij.psi;

public interface PsiNameValuePair extends PsiElement {
  /** The attribute's name as written; null for the value of a single-value annotation. */
  @org.jetbrains.annotations.Nullable String getName();

  @org.jetbrains.annotations.Nullable PsiAnnotationMemberValue getValue();
}
