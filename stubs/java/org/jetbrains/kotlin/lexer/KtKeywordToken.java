// Stands in for the IDE host: a Kotlin keyword token type.
package org.jetbrains.kotlin.lexer;

public class KtKeywordToken extends KtSingleValueToken {
  public KtKeywordToken(String value) {
    super(value.toUpperCase() + "_KEYWORD", value);
  }
}
