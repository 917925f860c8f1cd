// Stands in for the IDE host: a name in an expression, "a" or "q.a".
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiReferenceExpression extends PsiExpression {
  @Nullable PsiExpression getQualifierExpression();

  @Nullable String getReferenceName();

  /** The field or class it names; other names do not resolve. */
  @Nullable PsiElement resolve();
}
