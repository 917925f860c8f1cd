// Stands in for the IDE host: a nullable type: Type?.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

public class KtNullableType extends KtElementImpl implements KtTypeElement {
  public @Nullable KtTypeElement getInnerType() {
    return child(KtTypeElement.class);
  }
}
