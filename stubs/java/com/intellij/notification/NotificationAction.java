// Stands in for the IDE host: an action offered in a notification, shown by its text.
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnAction;
import org.jetbrains.annotations.NotNull;

public abstract class NotificationAction extends AnAction {
  protected NotificationAction(@NotNull String text) {
    super(text);
  }

  /** An action that runs once: used, it expires and does nothing more. */
  public static @NotNull NotificationAction createSimpleExpiring(@NotNull String text, @NotNull Runnable action) {
    return new NotificationAction(text) {
      private boolean myExpired;

      @Override
      public void actionPerformed(@NotNull com.intellij.openapi.actionSystem.AnActionEvent e) {
        if (myExpired) return;
        myExpired = true;
        action.run();
      }
    };
  }
}
