// Stands in for the IDE host: a type by its (qualified) name, with its type arguments.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KtUserType extends KtElementImpl {
  /** The name as written, qualified or not, without its type arguments. */
  public @NotNull String getQualifiedText() {
    return KtParsing.nameText(this, 0);
  }

  public @Nullable KtTypeArgumentList getTypeArgumentList() {
    return kid(KtTypeArgumentList.class);
  }
}
