// Stands in for the IDE host: the arguments of a Kotlin call in parentheses.
package org.jetbrains.kotlin.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.kotlin.lexer.KtTokens;

import java.util.List;

public class KtValueArgumentList extends KtElementImpl {
  public @NotNull List<KtValueArgument> getArguments() {
    return children(KtValueArgument.class);
  }

  /** Adds an argument last, after a comma; returns it as it stands in the list. */
  public @NotNull KtValueArgument addArgument(@NotNull KtValueArgument argument) {
    List<KtValueArgument> arguments = getArguments();
    if (arguments.isEmpty()) return (KtValueArgument)addAfter(argument, token("("));
    PsiElement comma = addAfter(new LeafPsiElement(KtTokens.COMMA, ","), arguments.get(arguments.size() - 1));
    return (KtValueArgument)addAfter(argument, addAfter(new LeafPsiElement.WhiteSpace(" "), comma));
  }

  /** Removes an argument with the comma that parts it from the next one (or from the one before). */
  public void removeArgument(@NotNull KtValueArgument argument) {
    int index = kids.indexOf(argument);
    if (index < 0) return;
    int from = index, to = index;
    int next = index + 1;
    while (next < kids.size() && kids.get(next) instanceof PsiWhiteSpace) next++;
    if (next < kids.size() && kids.get(next).getText().equals(",")) {
      to = next;
      while (to + 1 < kids.size() && kids.get(to + 1) instanceof PsiWhiteSpace) to++;
    }
    else {
      int prev = index - 1;
      while (prev >= 0 && kids.get(prev) instanceof PsiWhiteSpace) prev--;
      if (prev >= 0 && kids.get(prev).getText().equals(",")) from = prev;
    }
    for (int i = to; i >= from; i--) kids.remove(i).parent = null;
    changed();
  }

  public void removeArgument(int index) {
    removeArgument(getArguments().get(index));
  }
}
