// Stands in for the IDE host: a class literal: Type::class.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

public class KtClassLiteralExpression extends KtElementImpl implements KtExpression {
  public @Nullable KtExpression getReceiverExpression() {
    return child(KtExpression.class);
  }
}
