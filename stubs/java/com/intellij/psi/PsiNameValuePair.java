// Stands in for the IDE host: an annotation's "name = value" parameter.
package com.intellij.psi;

public interface PsiNameValuePair extends PsiElement {
}
