/*
 * Looks up the plug-in's messages by key in the messages.JpaModelBundle resource bundle and fills
 * in their parameters.
 */
package com.intellij.jpa.jpb.model.core.msg;

import com.intellij.DynamicBundle;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class JpaModelBundle {
  private static final String BUNDLE = "messages.JpaModelBundle";
  private static final DynamicBundle INSTANCE = new DynamicBundle(JpaModelBundle.class, BUNDLE);

  private JpaModelBundle() {
  }

  /**
   * The key must exist in that bundle, as PropertyKey marks; params fill the message's
   * placeholders in order, such as {0} and {1}.
   */
  public static @Nls @NotNull String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  /** The message followed by a colon, for a label. */
  public static @Nls @NotNull String messageWithColon(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return message(key, params) + ":";
  }
}
