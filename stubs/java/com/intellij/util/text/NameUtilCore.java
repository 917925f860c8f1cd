// Stands in for the IDE host: splits a name into words: "OrderItem" gives "Order", "Item"; "URLPart" gives "URL", "Part".
package com.intellij.util.text;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class NameUtilCore {
  private NameUtilCore() {
  }

  public static String @NotNull [] nameToWords(@NotNull String name) {
    List<String> words = new ArrayList<>();
    int start = 0;
    for (int i = 1; i <= name.length(); i++) {
      boolean boundary = i == name.length();
      if (!boundary) {
        char previous = name.charAt(i - 1);
        char current = name.charAt(i);
        boolean nextLower = i + 1 < name.length() && Character.isLowerCase(name.charAt(i + 1));
        boundary = Character.isLetterOrDigit(previous) != Character.isLetterOrDigit(current) ||
                   Character.isLowerCase(previous) && Character.isUpperCase(current) ||
                   Character.isUpperCase(previous) && Character.isUpperCase(current) && nextLower ||
                   Character.isDigit(previous) != Character.isDigit(current);
      }
      if (boundary) {
        words.add(name.substring(start, i));
        start = i;
      }
    }
    return words.toArray(new String[0]);
  }
}
