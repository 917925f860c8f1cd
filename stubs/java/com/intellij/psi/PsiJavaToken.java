// Stands in for the IDE host: a token of Java code; the stand-in has tokens for the braces of classes and blocks.
package com.intellij.psi;

public interface PsiJavaToken extends PsiElement {
}
