// Stands in for the IDE host: the code insight messages; the stand-in shows their keys.
package com.intellij.codeInsight;

import org.jetbrains.annotations.NotNull;

public final class CodeInsightBundle {
  private CodeInsightBundle() {
  }

  public static @NotNull String message(@NotNull String key, Object @NotNull ... params) {
    return key;
  }
}
