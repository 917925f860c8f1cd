// Stands in for the IDE host: a task run with a progress indicator; queued, it runs at once on the calling thread.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Task {
  public abstract void run(@NotNull ProgressIndicator indicator);

  public final void queue() {
    ProgressManager.getInstance().run(this);
  }

  /** A task that the host runs in the background; the stand-in host runs it at once. */
  public abstract static class Backgroundable extends Task {
    protected Backgroundable(@Nullable Project project, @NotNull String title, boolean canBeCancelled) {
    }
  }

  /** A task that blocks the UI with a progress dialog while it runs. */
  public abstract static class Modal extends Task {
    protected Modal(@Nullable Project project, @NotNull String title, boolean canBeCancelled) {
    }
  }

  /** A modal task that computes a result or fails with an exception of type E. */
  public abstract static class WithResult<T, E extends Exception> extends Task {
    private T myResult;
    private Exception myError;

    protected WithResult(@Nullable Project project, @NotNull String title, boolean canBeCancelled) {
    }

    protected abstract T compute(@NotNull ProgressIndicator indicator) throws E;

    @Override
    public final void run(@NotNull ProgressIndicator indicator) {
      try {
        myResult = compute(indicator);
      }
      catch (Exception e) {
        myError = e;
      }
    }

    @SuppressWarnings("unchecked")
    T getResult() throws E {
      if (myError instanceof RuntimeException e) throw e;
      if (myError != null) throw (E)myError;
      return myResult;
    }
  }
}
