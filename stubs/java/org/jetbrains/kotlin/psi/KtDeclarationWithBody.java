// Stands in for the IDE host: a Kotlin function or accessor, which may have a body.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

public interface KtDeclarationWithBody extends KtDeclaration {
  @Nullable KtExpression getBodyExpression();

  default boolean hasBody() {
    return getBodyExpression() != null;
  }
}
