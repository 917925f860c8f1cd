// Stands in for the IDE host: a Kotlin function or constructor.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

public interface KtFunction extends KtDeclarationWithBody, KtCallableDeclaration {
  @Nullable KtParameterList getValueParameterList();
}
