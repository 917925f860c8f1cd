// Stands in for the IDE host: the parameters of a Kotlin function or constructor in parentheses.
package org.jetbrains.kotlin.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.kotlin.lexer.KtTokens;

import java.util.List;

public class KtParameterList extends KtElementImpl {
  public @NotNull List<KtParameter> getParameters() {
    return children(KtParameter.class);
  }

  /** Adds a parameter last, after a comma; returns it as it stands in the list. */
  public @NotNull KtParameter addParameter(@NotNull KtParameter parameter) {
    List<KtParameter> parameters = getParameters();
    if (parameters.isEmpty()) return (KtParameter)addAfter(parameter, token("("));
    PsiElement comma = addAfter(new LeafPsiElement(KtTokens.COMMA, ","), parameters.get(parameters.size() - 1));
    return (KtParameter)addAfter(parameter, addAfter(new LeafPsiElement.WhiteSpace(" "), comma));
  }
}
