// Stands in for the IDE host: a Kotlin call: a call expression, an annotation entry or a supertype call.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface KtCallElement extends KtElement {
  @Nullable KtValueArgumentList getValueArgumentList();

  default @NotNull List<KtValueArgument> getValueArguments() {
    KtValueArgumentList list = getValueArgumentList();
    return list == null ? List.of() : list.getArguments();
  }

  @Nullable KtExpression getCalleeExpression();

  default @Nullable KtTypeArgumentList getTypeArgumentList() {
    return null;
  }
}
