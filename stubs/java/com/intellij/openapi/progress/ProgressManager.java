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

  private final ThreadLocal<ProgressIndicator> myIndicator = new ThreadLocal<>();

  /** The indicator of the task running on this thread. */
  public ProgressIndicator getProgressIndicator() {
    return myIndicator.get();
  }

  /** Runs the task at once on the calling thread, with its indicator as the thread's. */
  public void run(@org.jetbrains.annotations.NotNull Task task) {
    ProgressIndicator outer = myIndicator.get();
    ProgressIndicator indicator = new EmptyProgressIndicator();
    myIndicator.set(indicator);
    try {
      task.run(indicator);
    }
    finally {
      myIndicator.set(outer);
    }
  }

  public <T, E extends Exception> T run(@org.jetbrains.annotations.NotNull Task.WithResult<T, E> task) throws E {
    run((Task)task);
    return task.getResult();
  }

  /** Runs the task at once on the calling thread. */
  public void runProcessWithProgressAsynchronously(@org.jetbrains.annotations.NotNull Task.Backgroundable task,
                                                   @org.jetbrains.annotations.NotNull ProgressIndicator indicator) {
    task.run(indicator);
  }
}
