// Stands in for the IDE host: suggested variable names, the best first.
package com.intellij.psi.codeStyle;

import org.jetbrains.annotations.NotNull;

public class SuggestedNameInfo {
  public final String @NotNull [] names;

  public SuggestedNameInfo(String @NotNull [] names) {
    this.names = names;
  }
}
