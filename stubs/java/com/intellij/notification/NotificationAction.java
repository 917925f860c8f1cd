// Stands in for the IDE host: an action offered in a notification, shown by its text.
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnAction;
import org.jetbrains.annotations.NotNull;

public abstract class NotificationAction extends AnAction {
  protected NotificationAction(@NotNull String text) {
    super(text);
  }

  /** The notification the action was last added to. */
  Notification myNotification;

  /** Performs the action for the notification that shows it. */
  @Override
  public void actionPerformed(@NotNull com.intellij.openapi.actionSystem.AnActionEvent e) {
    actionPerformed(e, myNotification);
  }

  /** What the action does for the notification; an action overrides this or the one without the notification. */
  public void actionPerformed(@NotNull com.intellij.openapi.actionSystem.AnActionEvent e, @NotNull Notification notification) {
    actionPerformed(e);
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
