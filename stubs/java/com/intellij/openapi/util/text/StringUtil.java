// Stands in for the IDE host: string helpers.
package com.intellij.openapi.util.text;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StringUtil {
  private StringUtil() {
  }

  public static @NotNull String decapitalize(@NotNull String s) {
    return s.isEmpty() ? s : Character.toLowerCase(s.charAt(0)) + s.substring(1);
  }

  public static @NotNull String capitalize(@NotNull String s) {
    return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

  public static boolean isEmpty(@Nullable String s) {
    return s == null || s.isEmpty();
  }

  public static boolean isEmptyOrSpaces(@Nullable String s) {
    return s == null || s.isBlank();
  }

  public static boolean isNotEmpty(@Nullable String s) {
    return !isEmpty(s);
  }

  public static @NotNull String notNullize(@Nullable String s) {
    return s == null ? "" : s;
  }

  /** Compares strings so that the numbers in them compare by value: "ds2" before "ds10". */
  public static int naturalCompare(@Nullable String a, @Nullable String b) {
    if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
    int i = 0;
    int j = 0;
    while (i < a.length() && j < b.length()) {
      char ca = a.charAt(i);
      char cb = b.charAt(j);
      if (Character.isDigit(ca) && Character.isDigit(cb)) {
        int ei = i;
        int ej = j;
        while (ei < a.length() && Character.isDigit(a.charAt(ei))) ei++;
        while (ej < b.length() && Character.isDigit(b.charAt(ej))) ej++;
        int byValue = new java.math.BigInteger(a.substring(i, ei)).compareTo(new java.math.BigInteger(b.substring(j, ej)));
        if (byValue != 0) return byValue;
        i = ei;
        j = ej;
      }
      else {
        int byChar = Character.compare(Character.toLowerCase(ca), Character.toLowerCase(cb));
        if (byChar != 0) return byChar;
        i++;
        j++;
      }
    }
    return Integer.compare(a.length() - i, b.length() - j);
  }

  public static @NotNull String getMessage(@NotNull Throwable e) {
    return e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage();
  }

  public static @NotNull String getShortName(@NotNull String fqn) {
    return fqn.substring(fqn.lastIndexOf('.') + 1);
  }

  public static @NotNull String getPackageName(@NotNull String fqn) {
    int dot = fqn.lastIndexOf('.');
    return dot < 0 ? "" : fqn.substring(0, dot);
  }

  /** The text with &lt; &gt; &amp; &quot; &apos; written as XML entities. */
  public static @NotNull String escapeXmlEntities(@NotNull String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
  }

  /** The English plural of a word: "category" gives "categories", "box" "boxes", "Owner" "Owners"; upper-case words stay so. */
  public static @NotNull String pluralize(@NotNull String word) {
    if (word.isEmpty()) return word;
    String lower = word.toLowerCase();
    String suffix;
    if (lower.length() > 1 && lower.endsWith("y") && "aeiou".indexOf(lower.charAt(lower.length() - 2)) < 0) {
      word = word.substring(0, word.length() - 1);
      suffix = "ies";
    }
    else {
      suffix = lower.matches(".*(s|x|z|ch|sh)") ? "es" : "s";
    }
    return word + (Character.isUpperCase(word.charAt(word.length() - 1)) ? suffix.toUpperCase() : suffix);
  }

  /** The text as it is written inside a Java string literal. */
  public static @NotNull String escapeStringCharacters(@NotNull String s) {
    StringBuilder result = new StringBuilder();
    for (char c : s.toCharArray()) {
      switch (c) {
        case '\n' -> result.append("\\n");
        case '\t' -> result.append("\\t");
        case '\r' -> result.append("\\r");
        case '"' -> result.append("\\\"");
        case '\\' -> result.append("\\\\");
        default -> result.append(c);
      }
    }
    return result.toString();
  }

  /** Replaces the five predefined XML entities and character references (&amp;#8212; &amp;#x2014;) by their characters. */
  public static @NotNull String unescapeXmlEntities(@NotNull String text) {
    return java.util.regex.Pattern.compile("&(#[xX][0-9a-fA-F]+|#[0-9]+|lt|gt|amp|quot|apos);").matcher(text).replaceAll(m -> {
      String name = m.group(1);
      String c = switch (name) {
        case "lt" -> "<";
        case "gt" -> ">";
        case "amp" -> "&";
        case "quot" -> "\"";
        case "apos" -> "'";
        default -> Character.toString(name.charAt(1) == 'x' || name.charAt(1) == 'X'
                                      ? Integer.parseInt(name.substring(2), 16) : Integer.parseInt(name.substring(1)));
      };
      return java.util.regex.Matcher.quoteReplacement(c);
    });
  }

  /** The text without the quote character around it, if it starts and ends with one. */
  public static @NotNull String unquoteString(@NotNull String s, char quote) {
    return s.length() > 1 && s.charAt(0) == quote && s.charAt(s.length() - 1) == quote ? s.substring(1, s.length() - 1) : s;
  }

  /** The parts between separators, empty ones left out. */
  public static @NotNull java.util.List<String> split(@NotNull String s, @NotNull String separator) {
    return java.util.Arrays.stream(s.split(java.util.regex.Pattern.quote(separator))).filter(part -> !part.isEmpty()).toList();
  }

  /** The text before the first occurrence of the subString; null when it does not occur. */
  public static String substringBefore(@NotNull String text, @NotNull String subString) {
    int index = text.indexOf(subString);
    return index < 0 ? null : text.substring(0, index);
  }

  /** Escapes (backslash n, t, r, quotes, backslash, u and four hex digits) replaced by their characters. */
  public static @NotNull String unescapeStringCharacters(@NotNull String s) {
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c != '\\' || i + 1 == s.length()) {
        result.append(c);
        continue;
      }
      char next = s.charAt(++i);
      switch (next) {
        case 'n' -> result.append('\n');
        case 't' -> result.append('\t');
        case 'r' -> result.append('\r');
        case 'u' -> {
          result.append((char)Integer.parseInt(s.substring(i + 1, Math.min(i + 5, s.length())), 16));
          i += 4;
        }
        default -> result.append(next);
      }
    }
    return result.toString();
  }

  /** Capitalized, unless its second character is upper case (the JavaBeans rule: "aName" and "URL" stay as they are). */
  public static @NotNull String capitalizeWithJavaBeanConvention(@NotNull String s) {
    return s.length() > 1 && Character.isUpperCase(s.charAt(1)) ? s : capitalize(s);
  }

  /** The characters that a Java identifier may hold, with an underscore before a leading digit. */
  public static @NotNull String sanitizeJavaIdentifier(@NotNull String name) {
    StringBuilder result = new StringBuilder();
    for (char c : name.toCharArray()) if (Character.isJavaIdentifierPart(c)) result.append(c);
    return result.length() > 0 && !Character.isJavaIdentifierStart(result.charAt(0)) ? "_" + result : result.toString();
  }
}
