// Stands in for the IDE host: an action offered in a notification, shown by its text.
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnAction;
import org.jetbrains.annotations.NotNull;

public abstract class NotificationAction extends AnAction {
  protected NotificationAction(@NotNull String text) {
    super(text);
  }
}
