// Stands in for the IDE host: a modifier keyword of Kotlin (open, private, data...).
package org.jetbrains.kotlin.lexer;

import org.jetbrains.annotations.NotNull;

public final class KtModifierKeywordToken extends KtKeywordToken {
  KtModifierKeywordToken(@NotNull String value) {
    super(value, true);
  }
}
