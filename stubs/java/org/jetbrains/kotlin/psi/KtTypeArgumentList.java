// Stands in for the IDE host: the type arguments of a type or a call in angle brackets.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class KtTypeArgumentList extends KtElementImpl {
  public @NotNull List<KtTypeProjection> getArguments() {
    return children(KtTypeProjection.class);
  }

  /** Adds a type argument last, after a comma; returns it as it stands in the list. */
  public @NotNull KtTypeProjection addArgument(@NotNull KtTypeProjection argument) {
    List<KtTypeProjection> arguments = getArguments();
    if (arguments.isEmpty()) return (KtTypeProjection)addAfter(argument, getFirstChild());
    com.intellij.psi.PsiElement comma = addAfter(new LeafPsiElement(org.jetbrains.kotlin.lexer.KtTokens.COMMA, ","), arguments.get(arguments.size() - 1));
    return (KtTypeProjection)addAfter(argument, addAfter(new LeafPsiElement.WhiteSpace(" "), comma));
  }
}
