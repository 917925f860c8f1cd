/*
 * Looks up user-facing text by key in the messages.DbLlmBundle resource bundle through one shared
 * DynamicBundle.
 */
package com.intellij.jpa.llm.domains.db;

import com.intellij.DynamicBundle;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class DbLlmBundle {
  private static final String BUNDLE = "messages.DbLlmBundle";
  private static final DynamicBundle INSTANCE = new DynamicBundle(DbLlmBundle.class, BUNDLE);

  private DbLlmBundle() {
  }

  /**
   * The annotation lets the IDE check the key against that bundle, and params fill the message's
   * placeholders in order.
   */
  public static @Nls @NotNull String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }
}
