// Stands in for the IDE host: a method call; here a constructor's call of this(...) or super(...).
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiMethodCallExpression extends PsiExpression {
  @NotNull PsiExpressionList getArgumentList();
}
