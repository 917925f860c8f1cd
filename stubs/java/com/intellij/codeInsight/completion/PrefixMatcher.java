// Stands in for the IDE host: tells which completion items the typed prefix matches.
package com.intellij.codeInsight.completion;

import org.jetbrains.annotations.NotNull;

public abstract class PrefixMatcher {
  protected final String myPrefix;

  protected PrefixMatcher(@NotNull String prefix) {
    myPrefix = prefix;
  }

  public abstract boolean prefixMatches(@NotNull String name);
}
