// Stands in for the IDE host: the items a completion text field offers.
package com.intellij.ui;

import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.completion.impl.CamelHumpMatcher;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class TextFieldWithAutoCompletionListProvider<T> {
  private final List<T> myItems = new ArrayList<>();

  protected TextFieldWithAutoCompletionListProvider(@Nullable Collection<T> items) {
    if (items != null) myItems.addAll(items);
  }

  public void setItems(@NotNull Collection<T> items) {
    myItems.clear();
    myItems.addAll(items);
  }

  protected abstract @NotNull String getLookupString(@NotNull T item);

  public @NotNull PrefixMatcher createPrefixMatcher(@NotNull String prefix) {
    return new CamelHumpMatcher(prefix, true);
  }

  /** The lookup strings of the items the prefix matches. */
  @NotNull List<String> complete(@NotNull String prefix) {
    PrefixMatcher matcher = createPrefixMatcher(prefix);
    return myItems.stream().map(this::getLookupString).filter(matcher::prefixMatches).toList();
  }
}
