package com.intellij.jpa.jpb.model.util;

import org.jetbrains.annotations.Nullable;

/**
 * Names of classes as the entity model shows them.
 */
public final class NamingUtil {
  private NamingUtil() {
  }

  /** A type's text without package names: "java.util.List<com.example.Pet>" gives "List<Pet>". */
  public static @Nullable String getShortClassName(@Nullable String fqn) {
    return fqn == null ? null : fqn.replaceAll("\\b[a-z_][\\w$]*\\.", "");
  }

  /** The text without square brackets: "[0, 3]" gives "0, 3". */
  public static String removeBrackets(String text) {
    return text.replace("[", "").replace("]", "");
  }
}
