// Stands in for the IDE host: a notification; notify records it for the project, and the runner prints the recorded ones.
package com.intellij.notification;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class Notification {
  private static final List<Notification> ourShown = new ArrayList<>();

  private final String myGroupId;
  private final String myContent;
  private final NotificationType myType;
  private String myTitle = "";
  private String mySubtitle;
  private final List<NotificationAction> myActions = new ArrayList<>();

  public Notification(@NotNull String groupId, @NotNull String content, @NotNull NotificationType type) {
    myGroupId = groupId;
    myContent = content;
    myType = type;
  }

  public @NotNull Notification setTitle(@Nullable String title, @Nullable String subtitle) {
    myTitle = title == null ? "" : title;
    mySubtitle = subtitle;
    return this;
  }

  public @NotNull Notification addAction(@NotNull NotificationAction action) {
    myActions.add(action);
    action.myNotification = this;
    return this;
  }

  public void notify(@Nullable Project project) {
    synchronized (ourShown) {
      ourShown.add(this);
    }
  }

  /** The notifications shown since the last call, as "TYPE group: title (subtitle): content [actions]". */
  public static @NotNull List<String> takeShown() {
    synchronized (ourShown) {
      List<String> shown = ourShown.stream().map(Notification::toString).toList();
      ourShown.clear();
      return shown;
    }
  }

  @Override
  public String toString() {
    return myType + " " + myGroupId + ": " + myTitle + (mySubtitle == null ? "" : " (" + mySubtitle + ")") + ": " + myContent +
           (myActions.isEmpty() ? "" : " " + myActions.stream().map(a -> a.getTemplatePresentation().getText()).toList()) +
           (myBalloonHidden ? " (balloon hidden)" : "");
  }

  /** Hides the notification's balloon; it stays among those shown. */
  public void hideBalloon() {
    myBalloonHidden = true;
  }

  private boolean myBalloonHidden;
}
