// Stands in for the IDE host: the name of a named argument.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.kotlin.name.Name;

public class KtValueArgumentName extends KtElementImpl {
  public @NotNull Name getAsName() {
    return Name.identifier(KtPsiUtil.unquote(getText().trim()));
  }
}
