// Stands in for the IDE host: patterns of strings, and the union of patterns.
package com.intellij.patterns;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.List;

public final class StandardPatterns {
  private StandardPatterns() {
  }

  public static @NotNull StringPattern string() {
    return new StringPattern(null);
  }

  @SafeVarargs
  public static <T> @NotNull ElementPattern<T> or(@NotNull ElementPattern<? extends T>... patterns) {
    return o -> Arrays.stream(patterns).anyMatch(pattern -> pattern.accepts(o));
  }

  public static final class StringPattern implements ElementPattern<String> {
    private final List<String> myValues;

    StringPattern(List<String> values) {
      myValues = values;
    }

    /**
     * Replaces any earlier oneOf values, while IntelliJ's chained conditions must all hold.
     */
    public @NotNull StringPattern oneOf(@NotNull String... values) {
      return new StringPattern(List.of(values));
    }

    @Override
    public boolean accepts(Object o) {
      return o instanceof String s && (myValues == null || myValues.contains(s));
    }
  }
}
