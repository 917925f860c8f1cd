// Stands in for the IDE host: marks an element that is made by code, not written in a file.
package com.intellij.psi;

public interface SyntheticElement extends PsiElement {
}
