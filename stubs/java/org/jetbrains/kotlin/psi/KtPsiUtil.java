// Stands in for the IDE host: names in Kotlin code: keywords are quoted with backticks.
package org.jetbrains.kotlin.psi;

import java.util.Set;

public final class KtPsiUtil {
  private static final Set<String> KEYWORDS = Set.of("as", "break", "class", "continue", "do", "else", "false", "for", "fun", "if", "in",
    "interface", "is", "null", "object", "package", "return", "super", "this", "throw", "true", "try", "typealias", "typeof", "val", "var",
    "when", "while");

  private KtPsiUtil() {
  }

  static String unquote(String name) {
    return name.length() > 1 && name.startsWith("`") && name.endsWith("`") ? name.substring(1, name.length() - 1) : name;
  }

  static String quoteIfNeeded(String name) {
    return KEYWORDS.contains(name) || !name.matches("[\\p{L}_][\\p{L}\\p{N}_]*") ? "`" + name + "`" : name;
  }
}
