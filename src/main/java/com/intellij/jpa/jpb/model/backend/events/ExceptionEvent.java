package com.intellij.jpa.jpb.model.backend.events;

import com.intellij.jpa.jpb.model.core.notifydialog.HNotificationManager;
import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;
import org.jetbrains.annotations.NotNull;

/**
 * A failure that an action reports instead of throwing: its message and cause go to the subscribers of
 * ExceptionEvent.Listener.TOPIC.
 */
public class ExceptionEvent {
  private final String message;
  private final Throwable exception;

  public ExceptionEvent(@NotNull String message, @NotNull Throwable exception) {
    this.message = message;
    this.exception = exception;
  }

  public @NotNull String getMessage() {
    return message;
  }

  public @NotNull Throwable getException() {
    return exception;
  }

  /** Delivery is synchronous: every subscriber of the project's bus has run before post returns. */
  public void post(@NotNull Project project) {
    project.getMessageBus().syncPublisher(Listener.TOPIC).onException(this);
  }

  public interface Listener {
    Topic<Listener> TOPIC = Topic.create("Exception event listener", Listener.class);

    void onException(@NotNull ExceptionEvent event);
  }

  /** Shows a reported failure as an error notification and logs its cause. */
  public static final class Notifier implements Listener {
    private final Project project;

    public Notifier(@NotNull Project project) {
      this.project = project;
    }

    @Override
    public void onException(@NotNull ExceptionEvent event) {
      HNotificationManager.getInstance(project).error(event.getMessage(), event.getException());
    }
  }
}
