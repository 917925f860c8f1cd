// Stands in for the IDE host: whether indexes are being built; the stand-in host builds them before any job runs.
package com.intellij.openapi.project;

import com.intellij.openapi.ui.Messages;
import org.jetbrains.annotations.NotNull;

public final class DumbService {
  private final Project myProject;

  private DumbService(Project project) {
    myProject = project;
  }

  /** Told when indexes are ready again. */
  public interface DumbModeListener {
    default void exitDumbMode() {
    }
  }

  public static boolean isDumb(@NotNull Project project) {
    return false;
  }

  public static @NotNull DumbService getInstance(@NotNull Project project) {
    return new DumbService(project);
  }

  /** Runs the task once indexes are ready: here at once. */
  public void runWhenSmart(@NotNull Runnable task) {
    task.run();
  }

  /** Runs the task once indexes are ready, as a UI event: here at once. */
  public void smartInvokeLater(@NotNull Runnable task) {
    task.run();
  }

  public void showDumbModeNotificationForFunctionality(@NotNull String message, @NotNull DumbModeBlockedFunctionality functionality) {
    Messages.showInfoMessage(myProject, message, functionality.name());
  }

  /** Runs the task in a read action once indexes are ready: here at once. */
  public void runReadActionInSmartMode(@NotNull Runnable task) {
    task.run();
  }
}
