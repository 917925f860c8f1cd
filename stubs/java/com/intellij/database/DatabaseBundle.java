// Stands in for the IDE host: messages of the database part.
package com.intellij.database;

import com.intellij.DynamicBundle;
import org.jetbrains.annotations.NotNull;

public final class DatabaseBundle {
  private static final DynamicBundle INSTANCE = new DynamicBundle(DatabaseBundle.class, "messages.DatabaseBundle");

  private DatabaseBundle() {
  }

  public static @NotNull String message(@NotNull String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }
}
