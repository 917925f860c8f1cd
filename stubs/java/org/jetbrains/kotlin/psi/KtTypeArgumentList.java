// Stands in for the IDE host: type arguments in angle brackets.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.kotlin.lexer.KtTokens;

import java.util.List;

public class KtTypeArgumentList extends KtElementImpl {
  public @NotNull List<KtTypeProjection> getArguments() {
    return kids(KtTypeProjection.class);
  }

  /** Adds the argument last, after a comma when there are others; returns it as it stands there. */
  public @NotNull KtTypeProjection addArgument(@NotNull KtTypeProjection argument) {
    return (KtTypeProjection)KtParsing.addListItem(this, argument, KtTokens.GT);
  }
}
