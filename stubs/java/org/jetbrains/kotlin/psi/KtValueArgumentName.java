// Stands in for the IDE host: the name of a named argument of a Kotlin call.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.kotlin.name.Name;

public class KtValueArgumentName extends KtElementImpl {
  public @NotNull Name getAsName() {
    return Name.identifier(KtParsing.unquote(getText().trim()));
  }
}
