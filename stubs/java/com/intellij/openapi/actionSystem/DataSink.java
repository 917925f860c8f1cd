// Stands in for the IDE host: what a component puts into the data context of its selection.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.Supplier;

public interface DataSink {
  <T> void set(@NotNull DataKey<T> key, @Nullable T data);

  /** Data computed only when asked for. */
  <T> void lazy(@NotNull DataKey<T> key, @NotNull Supplier<? extends T> data);
}
