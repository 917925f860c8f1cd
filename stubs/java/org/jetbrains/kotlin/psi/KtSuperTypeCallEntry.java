// Stands in for the IDE host: a supertype written with a constructor call (the superclass).
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

public class KtSuperTypeCallEntry extends KtSuperTypeListEntry implements KtCallElement {
  @Override
  public @Nullable KtConstructorCalleeExpression getCalleeExpression() {
    return child(KtConstructorCalleeExpression.class);
  }

  @Override
  public @Nullable KtValueArgumentList getValueArgumentList() {
    return child(KtValueArgumentList.class);
  }
}
