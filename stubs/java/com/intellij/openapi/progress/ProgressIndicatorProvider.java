// Stands in for the IDE host: the indicator of the task running on this thread, if any.
package com.intellij.openapi.progress;

import org.jetbrains.annotations.Nullable;

public final class ProgressIndicatorProvider {
  private ProgressIndicatorProvider() {
  }

  public static @Nullable ProgressIndicator getGlobalProgressIndicator() {
    return ProgressManager.getInstance().getProgressIndicator();
  }
}
