// Stands in for the IDE host: a qualified expression: receiver.selector.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KtDotQualifiedExpression extends KtElementImpl implements KtExpression {
  public @NotNull KtExpression getReceiverExpression() {
    return children(KtExpression.class).get(0);
  }

  public @Nullable KtExpression getSelectorExpression() {
    var parts = children(KtExpression.class);
    return parts.size() < 2 ? null : parts.get(1);
  }
}
