// Stands in for the IDE host: the arguments of a Kotlin call in parentheses.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.kotlin.lexer.KtTokens;

import java.util.List;

public class KtValueArgumentList extends KtElementImpl {
  public @NotNull List<KtValueArgument> getArguments() {
    return kids(KtValueArgument.class);
  }

  /** Adds the argument last, after a comma when there are others; returns it as it stands there. */
  public @NotNull KtValueArgument addArgument(@NotNull KtValueArgument argument) {
    return (KtValueArgument)KtParsing.addListItem(this, argument, KtTokens.RPAR);
  }

  /** Removes the argument with the comma that parts it from the others. */
  public void removeArgument(@NotNull KtValueArgument argument) {
    KtParsing.removeListItem(this, argument);
  }
}
