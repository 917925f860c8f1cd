// Stands in for the IDE host: a Kotlin class or interface.
package org.jetbrains.kotlin.psi;

import org.jetbrains.kotlin.lexer.KtTokens;

public class KtClass extends KtClassOrObject {
  public boolean isEnum() {
    return hasModifier(KtTokens.ENUM_KEYWORD);
  }

  public boolean isAnnotation() {
    return hasModifier(KtTokens.ANNOTATION_KEYWORD);
  }
}
