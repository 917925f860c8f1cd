// Stands in for the IDE host: runs a computation as a write action.
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

public final class WriteAction {
  private WriteAction() {
  }

  @FunctionalInterface
  public interface ThrowableComputable<T, E extends Throwable> {
    T compute() throws E;
  }

  public static <T, E extends Throwable> T compute(@NotNull ThrowableComputable<T, E> action) throws E {
    return action.compute();
  }
}
