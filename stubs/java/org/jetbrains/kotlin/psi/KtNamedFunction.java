// Stands in for the IDE host: a Kotlin function.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.Nullable;

public class KtNamedFunction extends KtDeclarationImpl implements KtCallableDeclaration, KtDeclarationWithBody {
  @Override
  public @Nullable KtTypeReference getTypeReference() {
    return typeAfterColon();
  }

  @Override
  public @Nullable KtParameterList getValueParameterList() {
    return kid(KtParameterList.class);
  }
}
