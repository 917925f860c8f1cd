// Stands in for the IDE host: a type parameter: [in|out|reified] Name[: Bound].
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

public class KtTypeParameter extends KtDeclarationImpl {
  public @Nullable KtTypeReference getExtendsBound() {
    return child(KtTypeReference.class);
  }
}
