// Stands in for the IDE host: a class declared in an expression, without a name.
package com.intellij.psi;

public interface PsiAnonymousClass extends PsiClass {
}
