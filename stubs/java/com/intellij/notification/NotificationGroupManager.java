// Stands in for the IDE host: the notification groups that plugin.xml registers (<notificationGroup id=.../>).
package com.intellij.notification;

import com.intellij.ide.plugins.PluginXml;
import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Element;

public final class NotificationGroupManager {
  private static final NotificationGroupManager INSTANCE = new NotificationGroupManager();

  public static @NotNull NotificationGroupManager getInstance() {
    return INSTANCE;
  }

  public NotificationGroup getNotificationGroup(@NotNull String groupId) {
    for (Element group : PluginXml.getInstance().getExtensions("com.intellij.notificationGroup")) {
      // Builds a new group object on each call, where the real manager keeps one per id.
      if (group.getAttribute("id").equals(groupId)) return new NotificationGroup(groupId);
    }
    return null;
  }
}
