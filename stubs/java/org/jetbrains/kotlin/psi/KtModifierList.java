// Stands in for the IDE host: the annotations and modifier keywords of a Kotlin declaration.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.kotlin.lexer.KtModifierKeywordToken;

import java.util.List;

public class KtModifierList extends KtElementImpl {
  public @NotNull List<KtAnnotationEntry> getAnnotationEntries() {
    return children(KtAnnotationEntry.class);
  }

  public boolean hasModifier(@NotNull KtModifierKeywordToken modifier) {
    return token(modifier.getValue()) != null;
  }
}
