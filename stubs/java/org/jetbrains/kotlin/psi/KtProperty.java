// Stands in for the IDE host: a Kotlin property: [modifiers] val|var name[: Type] [= initializer] [accessors].
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

public class KtProperty extends KtDeclarationImpl implements KtCallableDeclaration {
  public boolean isVar() {
    return token("var") != null;
  }

  public @Nullable KtExpression getInitializer() {
    return expressionAfter("=");
  }

  public boolean hasInitializer() {
    return getInitializer() != null;
  }

  public @Nullable KtExpression setInitializer(@Nullable KtExpression initializer) {
    KtTypeReference type = getTypeReference();
    return setPart((KtTreeNode)getInitializer(), (KtTreeNode)initializer, " = ", type != null ? type : getNameIdentifier()) instanceof KtExpression e ? e : null;
  }

  public @Nullable KtPropertyAccessor getGetter() {
    return children(KtPropertyAccessor.class).stream().filter(KtPropertyAccessor::isGetter).findFirst().orElse(null);
  }

  public @Nullable KtPropertyAccessor getSetter() {
    return children(KtPropertyAccessor.class).stream().filter(KtPropertyAccessor::isSetter).findFirst().orElse(null);
  }
}
