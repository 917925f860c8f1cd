/*
 * Looks up localized query-language messages by key in the messages.JpaQlBundle resource bundle
 * and fills in the given parameters; one bundle instance is created when the class loads.
 */
package com.intellij.jpa.ql;

import com.intellij.DynamicBundle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class JpaQlBundle {
  private static final String BUNDLE = "messages.JpaQlBundle";
  private static final DynamicBundle INSTANCE = new DynamicBundle(JpaQlBundle.class, BUNDLE);

  private JpaQlBundle() {
  }

  public static @NotNull String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }
}
