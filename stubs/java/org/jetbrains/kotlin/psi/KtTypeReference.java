// Stands in for the IDE host: a type written in Kotlin code.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

public class KtTypeReference extends KtElementImpl {
  public @Nullable KtTypeElement getTypeElement() {
    return child(KtTypeElement.class);
  }
}
