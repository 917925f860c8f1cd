// Stands in for the IDE host: the arguments of a call.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiExpressionList extends PsiElement {
  PsiExpression @NotNull [] getExpressions();
}
