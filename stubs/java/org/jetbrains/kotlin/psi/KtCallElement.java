// Stands in for the IDE host: a call in Kotlin: an annotation entry, a call expression, a supertype's constructor call.
package org.jetbrains.kotlin.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface KtCallElement extends KtElement {
  @Nullable KtValueArgumentList getValueArgumentList();

  @Nullable KtTypeArgumentList getTypeArgumentList();

  @Nullable KtExpression getCalleeExpression();

  default @NotNull List<KtValueArgument> getValueArguments() {
    KtValueArgumentList list = getValueArgumentList();
    return list == null ? List.of() : list.getArguments();
  }
}
