// Stands in for the IDE host: what a live template variable offers: its default value and its completion items.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.lookup.LookupElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Expression {
  public abstract @Nullable Result calculateResult();

  public abstract LookupElement @NotNull [] calculateLookupItems();
}
