// Stands in for the IDE host: a keyword of Kotlin; a soft keyword is also a name where no keyword is expected.
package org.jetbrains.kotlin.lexer;

import org.jetbrains.annotations.NotNull;

public class KtKeywordToken extends KtToken {
  private final String myValue;
  private final boolean mySoft;

  KtKeywordToken(@NotNull String value, boolean soft) {
    super(value);
    myValue = value;
    mySoft = soft;
  }

  public @NotNull String getValue() {
    return myValue;
  }

  public boolean isSoft() {
    return mySoft;
  }
}
