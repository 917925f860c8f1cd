// Stands in for the IDE host: an argument of a Kotlin call: an expression, named or not.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

public class KtValueArgument extends KtElementImpl {
  public @Nullable KtValueArgumentName getArgumentName() {
    return kid(KtValueArgumentName.class);
  }

  public @Nullable KtExpression getArgumentExpression() {
    return kid(KtExpression.class);
  }
}
