/*
 * Looks up localized highlighting texts through one shared DynamicBundle and formats each with the
 * given parameters.
 */
package com.intellij.jpa.highlighting;

import com.intellij.DynamicBundle;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class JpaHighlightingMessages {
  private static final String BUNDLE = "messages.JpaHighlightingMessages";
  private static final DynamicBundle INSTANCE = new DynamicBundle(JpaHighlightingMessages.class, BUNDLE);

  private JpaHighlightingMessages() {
  }

  /**
   * The PropertyKey annotation lets the IDE check each key against the bundle.
   */
  public static @Nls @NotNull String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }
}
