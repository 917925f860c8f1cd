// Stands in for the IDE host: a call in a Kotlin expression: a name, type arguments and arguments (also an annotation in another's arguments).
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

public class KtCallExpression extends KtExpressionImpl implements KtCallElement {
  @Override
  public @Nullable KtExpression getCalleeExpression() {
    return kid(KtExpression.class);
  }

  @Override
  public @Nullable KtValueArgumentList getValueArgumentList() {
    return kid(KtValueArgumentList.class);
  }

  @Override
  public @Nullable KtTypeArgumentList getTypeArgumentList() {
    return kid(KtTypeArgumentList.class);
  }
}
