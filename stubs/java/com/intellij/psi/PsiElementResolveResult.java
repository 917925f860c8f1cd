// Stands in for the IDE host: a resolve result holding an element.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public record PsiElementResolveResult(@NotNull PsiElement getElement) implements ResolveResult {
}
