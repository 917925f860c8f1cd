// Stands in for the IDE host: a comment in Java code.
package com.intellij.psi;

public interface PsiComment extends PsiElement {
}
