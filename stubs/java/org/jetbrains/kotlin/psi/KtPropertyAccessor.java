// Stands in for the IDE host: the getter or setter of a Kotlin property.
package org.jetbrains.kotlin.psi;

import org.jetbrains.kotlin.lexer.KtTokens;

public class KtPropertyAccessor extends KtDeclarationImpl implements KtDeclarationWithBody {
  public boolean isGetter() {
    return token(KtTokens.GET_KEYWORD) != null;
  }
}
