// Stands in for the IDE host: whether two texts are equal under a comparison policy.
package com.intellij.diff.comparison;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;

public final class ComparisonUtil {
  private ComparisonUtil() {
  }

  public static boolean isEquals(@Nullable CharSequence text1, @Nullable CharSequence text2, @NotNull ComparisonPolicy policy) {
    if (text1 == null || text2 == null) return text1 == text2;
    return normalize(text1.toString(), policy).equals(normalize(text2.toString(), policy));
  }

  private static String normalize(String text, ComparisonPolicy policy) {
    return switch (policy) {
      case DEFAULT -> text;
      case TRIM_WHITESPACES -> String.join("\n", Arrays.stream(text.split("\n", -1)).map(String::trim).toList());
      case IGNORE_WHITESPACES -> text.replaceAll("\\s", "");
    };
  }
}
