// Stands in for the IDE host: whether indexes are being built; the stand-in host builds them before any job runs.
package com.intellij.openapi.project;

import org.jetbrains.annotations.NotNull;

public final class DumbService {
  private DumbService() {
  }

  public static boolean isDumb(@NotNull Project project) {
    return false;
  }
}
