package com.intellij.jpa.jpb.model.complition;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Completion items of the entity model.
 */
public final class JpbLookupElements {
  private JpbLookupElements() {
  }

  /** An item for a name, with its type shown beside it. */
  public static @NotNull LookupElementBuilder element(@NotNull String name, @Nullable String type) {
    return LookupElementBuilder.create(name).withTypeText(type);
  }
}
