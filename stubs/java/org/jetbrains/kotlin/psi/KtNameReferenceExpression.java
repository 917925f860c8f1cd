// Stands in for the IDE host: a name in a Kotlin expression, as a class name in Foo::class.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;

public class KtNameReferenceExpression extends KtExpressionImpl implements KtSimpleNameExpression {
  @Override
  public @NotNull String getReferencedName() {
    return KtParsing.unquote(getText().trim());
  }
}
