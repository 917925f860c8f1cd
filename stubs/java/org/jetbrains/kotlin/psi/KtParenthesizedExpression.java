// Stands in for the IDE host: an expression in parentheses.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

public class KtParenthesizedExpression extends KtElementImpl implements KtExpression {
  public @Nullable KtExpression getExpression() {
    return child(KtExpression.class);
  }
}
