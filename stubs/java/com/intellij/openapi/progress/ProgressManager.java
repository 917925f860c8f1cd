// Stands in for the IDE host: cancellation of long tasks; the runner's jobs are never cancelled.
package com.intellij.openapi.progress;

public final class ProgressManager {
  private ProgressManager() {
  }

  public static void checkCanceled() {
  }
}
