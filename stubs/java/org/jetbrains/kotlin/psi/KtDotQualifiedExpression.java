// Stands in for the IDE host: a Kotlin expression qualified with a dot: a receiver and a selector (a.b, a.b.c(), Foo.BAR).
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

import java.util.List;

public class KtDotQualifiedExpression extends KtExpressionImpl {
  public @Nullable KtExpression getReceiverExpression() {
    List<KtExpression> parts = kids(KtExpression.class);
    return parts.isEmpty() ? null : parts.get(0);
  }

  public @Nullable KtExpression getSelectorExpression() {
    List<KtExpression> parts = kids(KtExpression.class);
    return parts.size() < 2 ? null : parts.get(1);
  }
}
