// Stands in for the IDE host: runs a computation as a read action, at once on the calling thread.
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

public final class ReadAction {
  private ReadAction() {
  }

  public static <T, E extends Throwable> T compute(@NotNull WriteAction.ThrowableComputable<T, E> action) throws E {
    return action.compute();
  }

  public static void run(@NotNull Runnable action) {
    action.run();
  }
}
