// Stands in for the IDE host: a Kotlin token type of one fixed text.
package org.jetbrains.kotlin.lexer;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.kotlin.idea.KotlinLanguage;

public class KtSingleValueToken extends IElementType {
  private final String myValue;

  public KtSingleValueToken(String debugName, String value) {
    super(debugName, KotlinLanguage.INSTANCE);
    myValue = value;
  }

  public String getValue() {
    return myValue;
  }
}
