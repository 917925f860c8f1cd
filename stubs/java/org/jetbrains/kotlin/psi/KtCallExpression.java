// Stands in for the IDE host: a call: callee[<type arguments>](arguments).
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

public class KtCallExpression extends KtElementImpl implements KtCallElement, KtExpression {
  @Override
  public @Nullable KtExpression getCalleeExpression() {
    return child(KtExpression.class);
  }

  @Override
  public @Nullable KtValueArgumentList getValueArgumentList() {
    return child(KtValueArgumentList.class);
  }

  @Override
  public @Nullable KtTypeArgumentList getTypeArgumentList() {
    return child(KtTypeArgumentList.class);
  }
}
