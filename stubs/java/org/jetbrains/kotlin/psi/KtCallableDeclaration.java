// Stands in for the IDE host: a Kotlin property, function or parameter: a declaration with a type.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

public interface KtCallableDeclaration extends KtTypeParameterListOwner {
  @Nullable KtTypeReference getTypeReference();

  /** Sets (or with null removes) the declared type; returns it as it stands in the declaration. */
  @Nullable KtTypeReference setTypeReference(@Nullable KtTypeReference typeRef);
}
