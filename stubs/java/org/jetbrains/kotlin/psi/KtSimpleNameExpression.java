// Stands in for the IDE host: a simple name in Kotlin code.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;

public interface KtSimpleNameExpression extends KtExpression {
  @NotNull String getReferencedName();
}
