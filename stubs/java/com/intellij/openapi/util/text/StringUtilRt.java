// Stands in for the IDE host: string helpers.
package com.intellij.openapi.util.text;

import org.jetbrains.annotations.NotNull;

public class StringUtilRt {
  /** The text without one pair of surrounding double or single quotes. */
  public static @NotNull String unquoteString(@NotNull String s) {
    if (s.length() >= 2 && (s.startsWith("\"") && s.endsWith("\"") || s.startsWith("'") && s.endsWith("'"))) return s.substring(1, s.length() - 1);
    return s;
  }
}
