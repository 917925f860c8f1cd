// Stands in for the IDE host: the value of a compile-time constant, a literal, a static final field with a constant initializer or a + of String constants.
package com.intellij.psi;

import com.github.javaparser.ast.expr.BinaryExpr;
import com.intellij.psi.impl.source.JavaFileManager;
import com.intellij.psi.impl.source.JavaPsiElement;
import org.jetbrains.annotations.Nullable;

public class PsiConstantEvaluationHelper {
  /** Its value; null where it is no such constant. */
  public @Nullable Object computeConstantExpression(@Nullable PsiElement expression) {
    if (expression instanceof PsiReferenceExpression reference && reference.resolve() instanceof PsiField field
        && field.hasModifierProperty(PsiModifier.STATIC) && field.hasModifierProperty(PsiModifier.FINAL)) {
      return computeConstantExpression(field.getInitializer());
    }
    if (expression instanceof JavaPsiElement<?> element && element.getSyntaxNode() instanceof BinaryExpr plus
        && plus.getOperator() == BinaryExpr.Operator.PLUS) {
      JavaFileManager files = JavaFileManager.getInstance(expression.getProject());
      Object left = computeConstantExpression(files.wrap(plus.getLeft()));
      Object right = computeConstantExpression(files.wrap(plus.getRight()));
      return (left instanceof String || right instanceof String) && left != null && right != null ? "" + left + right : null;
    }
    return expression instanceof PsiLiteralExpression literal ? literal.getValue() : null;
  }
}
