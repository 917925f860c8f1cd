// Stands in for the IDE host: cancellation of long tasks; the runner's jobs are never cancelled.
package com.intellij.openapi.progress;

public final class ProgressManager {
  private ProgressManager() {
  }

  public static void checkCanceled() {
  }

  private static final ProgressManager ourInstance = new ProgressManager();

  public static @org.jetbrains.annotations.NotNull ProgressManager getInstance() {
    return ourInstance;
  }

  /** Runs the process at once on the calling thread. */
  public <T> T runProcessWithProgressSynchronously(@org.jetbrains.annotations.NotNull com.intellij.openapi.util.Computable<T> process,
                                                   @org.jetbrains.annotations.NotNull String title, boolean canBeCanceled,
                                                   com.intellij.openapi.project.Project project) {
    return process.compute();
  }

  /** Runs the task at once on the calling thread. */
  public void runProcessWithProgressAsynchronously(@org.jetbrains.annotations.NotNull Task.Backgroundable task,
                                                   @org.jetbrains.annotations.NotNull ProgressIndicator indicator) {
    task.run(indicator);
  }
}
