// Stands in for the IDE host: one type argument: [in|out] Type, or *.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

public class KtTypeProjection extends KtElementImpl {
  public @Nullable KtTypeReference getTypeReference() {
    return child(KtTypeReference.class);
  }
}
