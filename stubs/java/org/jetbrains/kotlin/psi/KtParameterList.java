// Stands in for the IDE host: the parameters of a Kotlin function or constructor, in parentheses.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.kotlin.lexer.KtTokens;

import java.util.List;

public class KtParameterList extends KtElementImpl {
  public @NotNull List<KtParameter> getParameters() {
    return kids(KtParameter.class);
  }

  /** Adds the parameter last, after a comma when there are others; returns it as it stands there. */
  public @NotNull KtParameter addParameter(@NotNull KtParameter parameter) {
    return (KtParameter)KtParsing.addListItem(this, parameter, KtTokens.RPAR);
  }
}
