// Stands in for the IDE host: the type parameters of a Kotlin declaration in angle brackets.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class KtTypeParameterList extends KtElementImpl {
  public @NotNull List<KtTypeParameter> getParameters() {
    return children(KtTypeParameter.class);
  }
}
