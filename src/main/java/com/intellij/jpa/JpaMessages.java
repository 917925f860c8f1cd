/*
 * Gives access to the plug-in's localized strings in the messages.JpaMessages bundle, formatting a
 * key with parameters either at once or lazily through a supplier.
 */
package com.intellij.jpa;

import com.intellij.DynamicBundle;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

import java.util.function.Supplier;

public final class JpaMessages {
  private static final String BUNDLE = "messages.JpaMessages";
  private static final DynamicBundle INSTANCE = new DynamicBundle(JpaMessages.class, BUNDLE);

  private JpaMessages() {
  }

  public static @Nls @NotNull String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  public static @NotNull Supplier<@Nls String> messagePointer(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    // The supplier looks the key up again on each get, with the parameters captured at creation.
    return () -> message(key, params);
  }
}
