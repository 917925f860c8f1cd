// Stands in for the IDE host: thrown on use of an element that is no longer in its file.
package com.intellij.psi;

public class PsiInvalidElementAccessException extends RuntimeException {
}
