// Stands in for the IDE host: a declaration of the JVM with modifiers and annotations.
package com.intellij.psi;

public interface PsiJvmModifiersOwner extends PsiModifierListOwner {
}
