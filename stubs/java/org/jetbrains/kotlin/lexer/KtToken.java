// Stands in for the IDE host: a token type of Kotlin source.
package org.jetbrains.kotlin.lexer;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.kotlin.idea.KotlinLanguage;

public class KtToken extends IElementType {
  public KtToken(@NotNull String debugName) {
    super(debugName, KotlinLanguage.INSTANCE);
  }
}
