// Stands in for the IDE host: one argument of a Kotlin call: [name =] expression.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

public class KtValueArgument extends KtElementImpl {
  public @Nullable KtValueArgumentName getArgumentName() {
    return child(KtValueArgumentName.class);
  }

  public @Nullable KtExpression getArgumentExpression() {
    return child(KtExpression.class);
  }
}
