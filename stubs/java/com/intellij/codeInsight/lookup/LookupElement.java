// Stands in for the IDE host: an item of code completion.
package com.intellij.codeInsight.lookup;

import org.jetbrains.annotations.NotNull;

public abstract class LookupElement {
  public abstract @NotNull String getLookupString();

  @Override
  public String toString() {
    return getLookupString();
  }
}
