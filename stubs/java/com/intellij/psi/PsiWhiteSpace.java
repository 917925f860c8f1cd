// Stands in for the IDE host: white space between elements.
package com.intellij.psi;

public interface PsiWhiteSpace extends PsiElement {
}
