// Stands in for the IDE host: a Java statement.
package com.intellij.psi;

public interface PsiStatement extends PsiElement {
}
