// Stands in for the IDE host: an annotation written in Kotlin: @, a use-site target (field:, get:...), its type and its arguments.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

public class KtAnnotationEntry extends KtElementImpl implements KtCallElement {
  public @Nullable KtAnnotationUseSiteTarget getUseSiteTarget() {
    return kid(KtAnnotationUseSiteTarget.class);
  }

  @Override
  public @Nullable KtConstructorCalleeExpression getCalleeExpression() {
    return kid(KtConstructorCalleeExpression.class);
  }

  public @Nullable KtTypeReference getTypeReference() {
    KtConstructorCalleeExpression callee = getCalleeExpression();
    return callee == null ? null : callee.getTypeReference();
  }

  @Override
  public @Nullable KtValueArgumentList getValueArgumentList() {
    return kid(KtValueArgumentList.class);
  }

  @Override
  public @Nullable KtTypeArgumentList getTypeArgumentList() {
    return null;
  }
}
