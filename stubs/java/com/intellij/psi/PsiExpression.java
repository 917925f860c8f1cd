// Stands in for the IDE host: a Java expression.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiExpression extends PsiAnnotationMemberValue {
  PsiExpression[] EMPTY_ARRAY = new PsiExpression[0];

  @Nullable PsiType getType();
}
