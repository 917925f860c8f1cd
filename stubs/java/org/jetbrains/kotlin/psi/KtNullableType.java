// Stands in for the IDE host: a nullable type: another type and a question mark.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

public class KtNullableType extends KtElementImpl {
  public @Nullable KtElement getInnerType() {
    return kid(KtElement.class);
  }
}
