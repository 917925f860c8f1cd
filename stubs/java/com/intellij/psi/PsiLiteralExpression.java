// Stands in for the IDE host: a literal.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiLiteralExpression extends PsiExpression, PsiLiteral {
  @Nullable Object getValue();
}
