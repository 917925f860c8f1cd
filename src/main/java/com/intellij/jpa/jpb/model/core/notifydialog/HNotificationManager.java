/*
 * Project-level service that posts this plugin's IDE notifications into one of two registered
 * groups: the common group when a balloon is wanted, otherwise a log-only group. The shorter
 * showNotification overloads fill in defaults (no caption, INFORMATION, balloon on) and end in the
 * overload taking an actions array. That overload moves a caption longer than 40 characters into a
 * bold head of the body. The title-and-subtitle overload builds its Notification directly and
 * skips that check. error also logs the throwable, and the static showNotification_ posts to the
 * common group with no project.
 */
package com.intellij.jpa.jpb.model.core.notifydialog;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationGroupManager;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Service(Service.Level.PROJECT)
public final class HNotificationManager {

  public static final Logger log = Logger.getInstance(HNotificationManager.class);

  /**
   * A caption longer than this many characters is not shown as a title but folded into the body by
   * the actions-array overload.
   */
  private static final int CAPTION_LENGTH_LIMIT = 40;

  private final Project project;

  public HNotificationManager(Project project) {
    this.project = project;
  }

  /**
   * Returns the project's service instance; the constructor is for the platform's service
   * container, which supplies the project.
   */
  public static HNotificationManager getInstance(@NotNull Project project) {
    return project.getService(HNotificationManager.class);
  }

  public void showNotification(@NlsContexts.NotificationContent @Nullable String description, @NotNull NotificationType type) {
    showNotification(null, description, type);
  }

  public void showNotification(@NlsContexts.NotificationContent @Nullable String description) {
    showNotification(null, description);
  }

  public void showNotification(@NlsContexts.NotificationTitle @Nullable String caption,
                               @NlsContexts.NotificationContent @Nullable String description,
                               @NotNull NotificationType type) {
    showNotification(caption, description, type, true);
  }

  public void showNotification(@NlsContexts.NotificationTitle @Nullable String caption,
                               @NlsContexts.NotificationContent @Nullable String description) {
    showNotification(caption, description, NotificationType.INFORMATION);
  }

  public void showNotification(@NlsContexts.NotificationTitle @Nullable String caption,
                               @NlsContexts.NotificationContent @Nullable String description,
                               @NotNull NotificationType type, boolean balloon) {
    showNotification(caption, description, type, null, balloon);
  }

  public void error(@NlsContexts.NotificationTitle @Nullable String caption, @NotNull Throwable th) {
    // Passes an empty rather than null description, so an over-long caption becomes
    // '<b>caption</b><p>' with an empty paragraph after it.
    error(caption, "", th);
  }

  public void error(@NlsContexts.NotificationTitle @Nullable String caption, @NlsContexts.NotificationContent @Nullable String description,
                    @NotNull Throwable th) {
    // Always shown as a balloon error; the throwable goes only to the log, as a warning with the
    // caption as its message, and never into the notification text.
    showNotification(caption, description, NotificationType.ERROR, true);
    log.warn(caption, th);
  }

  public void showNotification(@NlsContexts.NotificationTitle @Nullable String title,
                               @NlsContexts.NotificationSubtitle @Nullable String subtitle,
                               @NlsContexts.NotificationContent @Nullable String content,
                               @NotNull NotificationType type,
                               boolean balloon,
                               NotificationAction @NotNull ... actions) {
    NotificationGroup notificationGroup = balloon ? getBalloonGroup() : getLogOnlyGroup();
    // A null content becomes an empty body, and the title and subtitle pass through with no length
    // check on the title.
    Notification notification = new Notification(notificationGroup.getDisplayId(), content != null ? content : "", type).setTitle(title, subtitle);
    for (NotificationAction action : actions) {
      notification.addAction(action);
    }
    notification.notify(project);
  }

  /**
   * Every caption/description overload and error end here; a null actions array means no actions
   * are attached.
   */
  public void showNotification(@NlsContexts.NotificationTitle @Nullable String caption,
                               @NlsContexts.NotificationContent @Nullable String description,
                               @NotNull NotificationType type,
                               @Nullable NotificationAction[] actions,
                               boolean balloon) {
    // For example, a 50-character caption with description 'x' becomes an empty title and the body
    // '<b>caption</b><p>x'. The caption is cleared before the null-to-empty substitution below.
    if (isCaptionOverLimit(caption)) {
      description = getCaptionInDescription(caption, description);
      caption = null;
    }
    NotificationGroup notificationGroup = balloon ? getBalloonGroup() : getLogOnlyGroup();
    com.intellij.notification.Notification notification = notificationGroup.createNotification(caption != null ? caption : "",
      description != null ? description : "", type);
    if (actions != null) {
      for (NotificationAction action : actions) {
        notification.addAction(action);
      }
    }
    notification.notify(project);
  }

  /**
   * Static variant for callers without a project: notify is called with a null project, and it
   * always uses the common group with no title.
   */
  public static void showNotification_(@NlsContexts.NotificationContent @Nullable String description, @NotNull NotificationType type) {
    getCommonNotificationGroup()
      .createNotification(description != null ? description : "", type)
      .notify(null);
  }

  private static NotificationGroup getLogOnlyGroup() {
    return NotificationGroupManager.getInstance().getNotificationGroup("com.intellij.jpa.jpb.model.logs.notification");
  }

  private static NotificationGroup getBalloonGroup() {
    return getCommonNotificationGroup();
  }

  private static NotificationGroup getCommonNotificationGroup() {
    return NotificationGroupManager.getInstance().getNotificationGroup("com.intellij.jpa.jpb.model.common.notification");
  }

  @NlsContexts.NotificationContent
  public static String getCaptionInDescription(@NlsContexts.NotificationTitle @NotNull String caption,
                                               @NlsContexts.NotificationContent @Nullable String description) {
    // A null description yields only the bold caption; caption 'Save failed' with description
    // 'Disk full' gives '<b>Save failed</b><p>Disk full'.
    return description == null ? getCaptionInDescription(caption) : getCaptionInDescription(caption) + "<p>" + description;
  }

  public static String getCaptionInDescription(@NotNull String caption) {
    return "<b>" + caption + "</b>";
  }

  @Contract("null -> false")
  public static boolean isCaptionOverLimit(@Nullable String caption) {
    // True only for a non-null caption longer than 40 characters, so a caption of exactly 40 stays
    // a title.
    return caption != null && caption.length() > CAPTION_LENGTH_LIMIT;
  }
}
