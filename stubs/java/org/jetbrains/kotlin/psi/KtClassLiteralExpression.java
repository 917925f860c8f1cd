// Stands in for the IDE host: a class literal in Kotlin: a class name and ::class.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

public class KtClassLiteralExpression extends KtExpressionImpl {
  public @Nullable KtExpression getReceiverExpression() {
    return kid(KtExpression.class);
  }
}
