// Stands in for the IDE host: the getter or setter of a Kotlin property: [modifiers] get|set[(parameter)] [body].
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

public class KtPropertyAccessor extends KtDeclarationImpl implements KtDeclarationWithBody {
  public boolean isGetter() {
    return token("get") != null;
  }

  public boolean isSetter() {
    return token("set") != null;
  }

  @Override
  public @Nullable KtExpression getBodyExpression() {
    KtBlockExpression block = child(KtBlockExpression.class);
    return block != null ? block : expressionAfter("=");
  }
}
