// Stands in for the IDE host: a method's name, parameter types and type parameters.
package com.intellij.psi.util;

import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import org.jetbrains.annotations.NotNull;

public record MethodSignature(@NotNull String getName, PsiType @NotNull [] getParameterTypes, PsiTypeParameter @NotNull [] getTypeParameters) {
}
