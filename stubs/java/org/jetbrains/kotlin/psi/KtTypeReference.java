// Stands in for the IDE host: a type written in Kotlin source.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

public class KtTypeReference extends KtElementImpl {
  /** A user type (a name with type arguments), a nullable type, or a function type. */
  public @Nullable KtElement getTypeElement() {
    return kid(KtElement.class);
  }
}
