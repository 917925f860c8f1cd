// Stands in for the IDE host: the value of a compile-time constant, a literal or a static final field with a literal initializer.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public class PsiConstantEvaluationHelper {
  /** Its value; null where it is no such constant. */
  public @Nullable Object computeConstantExpression(@Nullable PsiElement expression) {
    if (expression instanceof PsiReferenceExpression reference && reference.resolve() instanceof PsiField field
        && field.hasModifierProperty(PsiModifier.STATIC) && field.hasModifierProperty(PsiModifier.FINAL)) {
      expression = field.getInitializer();
    }
    return expression instanceof PsiLiteralExpression literal ? literal.getValue() : null;
  }
}
