// Stands in for the IDE host: a Kotlin function: [modifiers] fun name(parameters)[: Type] [body].
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class KtNamedFunction extends KtDeclarationImpl implements KtFunction {
  @Override
  public @Nullable KtParameterList getValueParameterList() {
    return child(KtParameterList.class);
  }

  public @NotNull List<KtParameter> getValueParameters() {
    KtParameterList list = getValueParameterList();
    return list == null ? List.of() : list.getParameters();
  }

  /** The return type: the type written after the parameters. */
  @Override
  public @Nullable KtTypeReference getTypeReference() {
    int parameters = kids.indexOf(getValueParameterList());
    for (int i = parameters + 1; i < kids.size(); i++) if (kids.get(i) instanceof KtTypeReference type) return type;
    return null;
  }

  @Override
  public @Nullable KtTypeReference setTypeReference(@Nullable KtTypeReference typeRef) {
    return setPart(getTypeReference(), (KtTreeNode)typeRef, ": ", getValueParameterList()) instanceof KtTypeReference t ? t : null;
  }

  @Override
  public @Nullable KtExpression getBodyExpression() {
    KtBlockExpression block = child(KtBlockExpression.class);
    return block != null ? block : expressionAfter("=");
  }
}
