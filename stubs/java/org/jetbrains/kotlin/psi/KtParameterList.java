// Stands in for the IDE host: the parameters of a Kotlin function or constructor in parentheses.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class KtParameterList extends KtElementImpl {
  public @NotNull List<KtParameter> getParameters() {
    return children(KtParameter.class);
  }
}
