// Stands in for the IDE host: a notification group that plugin.xml registers.
package com.intellij.notification;

import org.jetbrains.annotations.NotNull;

public final class NotificationGroup {
  private final String myId;

  NotificationGroup(@NotNull String id) {
    myId = id;
  }

  public @NotNull String getDisplayId() {
    return myId;
  }

  public @NotNull Notification createNotification(@NotNull String title, @NotNull String content, @NotNull NotificationType type) {
    return new Notification(myId, content, type).setTitle(title, null);
  }

  public @NotNull Notification createNotification(@NotNull String content, @NotNull NotificationType type) {
    return new Notification(myId, content, type);
  }
}
