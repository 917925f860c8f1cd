// Stands in for the IDE host: the type called in an annotation or a supertype call.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

public class KtConstructorCalleeExpression extends KtElementImpl implements KtExpression {
  public @Nullable KtTypeReference getTypeReference() {
    return child(KtTypeReference.class);
  }
}
