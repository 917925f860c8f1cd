// Stands in for the IDE host: the type called by an annotation entry or a supertype's constructor call.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

public class KtConstructorCalleeExpression extends KtExpressionImpl {
  public @Nullable KtTypeReference getTypeReference() {
    return kid(KtTypeReference.class);
  }
}
