// Stands in for the IDE host: an element whose text may hold another language or references, such as a string literal.
package com.intellij.psi;

public interface PsiLanguageInjectionHost extends PsiElement {
}
