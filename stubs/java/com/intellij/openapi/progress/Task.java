// Stands in for the IDE host: a task run with a progress indicator.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Task {
  public abstract void run(@NotNull ProgressIndicator indicator);

  /** A task that the host runs in the background; the stand-in host runs it at once. */
  public abstract static class Backgroundable extends Task {
    protected Backgroundable(@Nullable Project project, @NotNull String title, boolean canBeCancelled) {
    }
  }
}
