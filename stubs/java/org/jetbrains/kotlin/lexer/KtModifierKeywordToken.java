// Stands in for the IDE host: a Kotlin modifier keyword token type (open, private, data...).
package org.jetbrains.kotlin.lexer;

public class KtModifierKeywordToken extends KtKeywordToken {
  public KtModifierKeywordToken(String value) {
    super(value);
  }
}
