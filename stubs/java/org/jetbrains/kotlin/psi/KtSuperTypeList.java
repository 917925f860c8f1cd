// Stands in for the IDE host: the supertypes of a Kotlin class after the colon.
package org.jetbrains.kotlin.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.kotlin.lexer.KtTokens;

import java.util.List;

public class KtSuperTypeList extends KtElementImpl {
  public @NotNull List<KtSuperTypeListEntry> getEntries() {
    return children(KtSuperTypeListEntry.class);
  }

  @NotNull KtSuperTypeListEntry addEntry(@NotNull KtSuperTypeListEntry entry) {
    List<KtSuperTypeListEntry> entries = getEntries();
    PsiElement comma = addAfter(new LeafPsiElement(KtTokens.COMMA, ","), entries.get(entries.size() - 1));
    return (KtSuperTypeListEntry)addAfter(entry, addAfter(new LeafPsiElement.WhiteSpace(" "), comma));
  }
}
