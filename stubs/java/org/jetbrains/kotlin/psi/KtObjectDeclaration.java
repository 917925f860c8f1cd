// Stands in for the IDE host: a Kotlin object or companion object.
package org.jetbrains.kotlin.psi;

import org.jetbrains.kotlin.lexer.KtTokens;

public class KtObjectDeclaration extends KtClassOrObject {
  public boolean isCompanion() {
    return hasModifier(KtTokens.COMPANION_KEYWORD);
  }
}
