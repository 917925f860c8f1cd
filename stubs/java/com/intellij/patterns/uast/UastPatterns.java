// Stands in for the IDE host: patterns of UAST expressions.
package com.intellij.patterns.uast;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UExpression;

public final class UastPatterns {
  private UastPatterns() {
  }

  /** An expression whose source is a string literal. */
  public static @NotNull UExpressionPattern<UExpression, ?> injectionHostUExpression() {
    return new UExpressionPattern<>(null);
  }
}
