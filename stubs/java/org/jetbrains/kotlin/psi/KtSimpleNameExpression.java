// Stands in for the IDE host: a name used in a Kotlin expression.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;

public interface KtSimpleNameExpression extends KtExpression {
  @NotNull String getReferencedName();
}
