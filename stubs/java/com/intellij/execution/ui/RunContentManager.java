// Stands in for the IDE host: the run tool window; it records the contents shown, whose consoles the runner prints.
package com.intellij.execution.ui;

import com.intellij.execution.Executor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class RunContentManager {
  private final List<RunContentDescriptor> myShown = new ArrayList<>();

  public RunContentManager(Project project) {
  }

  public static @NotNull RunContentManager getInstance(@NotNull Project project) {
    return project.getService(RunContentManager.class);
  }

  public synchronized void showRunContent(@NotNull Executor executor, @NotNull RunContentDescriptor descriptor) {
    myShown.add(descriptor);
  }

  /** The contents shown, in the order they were shown. */
  public synchronized @NotNull List<RunContentDescriptor> getShown() {
    return new ArrayList<>(myShown);
  }
}
