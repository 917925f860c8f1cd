// Stands in for the IDE host: a Kotlin property, function or parameter: it has a type.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

public interface KtCallableDeclaration extends KtNamedDeclaration {
  @Nullable KtTypeReference getTypeReference();

  @Nullable KtParameterList getValueParameterList();
}
