// Stands in for the IDE host: a supertype of a Kotlin class, with the arguments of its constructor call where there are.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

public class KtSuperTypeListEntry extends KtElementImpl {
  public @Nullable KtTypeReference getTypeReference() {
    return kid(KtTypeReference.class);
  }
}
