// Stands in for the IDE host: a Kotlin declaration with type parameters.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface KtTypeParameterListOwner extends KtNamedDeclaration {
  @NotNull List<KtTypeParameter> getTypeParameters();
}
