// Stands in for the IDE host: stops a computation from running again inside itself for the same key.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashSet;
import java.util.Set;

public final class RecursionManager {
  private static final ThreadLocal<Set<Object>> ourKeys = ThreadLocal.withInitial(HashSet::new);

  private RecursionManager() {
  }

  /** The computation's result, or null when it is already running for an equal key on this thread. */
  public static <T> @Nullable T doPreventingRecursion(@NotNull Object key, boolean memoize, @NotNull Computable<T> computation) {
    Set<Object> running = ourKeys.get();
    if (!running.add(key)) return null;
    try {
      return computation.compute();
    }
    finally {
      running.remove(key);
    }
  }
}
