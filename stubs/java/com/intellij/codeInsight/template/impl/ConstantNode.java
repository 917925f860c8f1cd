// Stands in for the IDE host: a live template variable with a fixed value and completion items.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Result;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public class ConstantNode extends Expression {
  private final Result myValue;
  private final LookupElement[] myItems;

  public ConstantNode(@Nullable Result value) {
    this(value, new LookupElement[0]);
  }

  private ConstantNode(Result value, LookupElement[] items) {
    myValue = value;
    myItems = items;
  }

  public @NotNull ConstantNode withLookupItems(@NotNull Collection<? extends LookupElement> items) {
    return new ConstantNode(myValue, items.toArray(new LookupElement[0]));
  }

  /**
   * This stub's calculateResult takes no expression context, while IntelliJ's Expression receives
   * one.
   */
  @Override
  public @Nullable Result calculateResult() {
    return myValue;
  }

  @Override
  public LookupElement @NotNull [] calculateLookupItems() {
    return myItems;
  }
}
