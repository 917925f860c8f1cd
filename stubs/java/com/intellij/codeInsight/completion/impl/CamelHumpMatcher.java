// Stands in for the IDE host: matches a prefix at the start of a name, each letter that does not follow on there
// starting a later hump ("ab" matches "AlphaBeta").
package com.intellij.codeInsight.completion.impl;

import com.intellij.codeInsight.completion.PrefixMatcher;
import org.jetbrains.annotations.NotNull;

public class CamelHumpMatcher extends PrefixMatcher {
  private final boolean myCaseSensitive;

  public CamelHumpMatcher(@NotNull String prefix, boolean caseSensitive) {
    super(prefix);
    myCaseSensitive = caseSensitive;
  }

  @Override
  public boolean prefixMatches(@NotNull String name) {
    int at = 0;
    for (int i = 0; i < myPrefix.length(); i++) {
      char c = myPrefix.charAt(i);
      if (at < name.length() && same(name.charAt(at), c)) {
        at++;
        continue;
      }
      if (i == 0) return false;
      while (at < name.length() && !(isHumpStart(name, at) && same(name.charAt(at), c))) at++;
      if (at++ == name.length()) return false;
    }
    return true;
  }

  private boolean same(char a, char b) {
    return myCaseSensitive ? a == b : Character.toLowerCase(a) == Character.toLowerCase(b);
  }

  private static boolean isHumpStart(String name, int at) {
    return Character.isUpperCase(name.charAt(at)) || !Character.isLetterOrDigit(name.charAt(at - 1));
  }
}
