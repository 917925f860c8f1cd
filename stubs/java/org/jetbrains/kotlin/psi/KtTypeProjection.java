// Stands in for the IDE host: a type argument: a type (with in or out), or a star.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

public class KtTypeProjection extends KtElementImpl {
  public @Nullable KtTypeReference getTypeReference() {
    return kid(KtTypeReference.class);
  }
}
