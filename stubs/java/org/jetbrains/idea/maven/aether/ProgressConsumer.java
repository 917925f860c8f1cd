// Stands in for the IDE host: told the progress of a Maven resolution; it may cancel it.
package org.jetbrains.idea.maven.aether;

import org.jetbrains.annotations.NotNull;

public interface ProgressConsumer {
  ProgressConsumer DEAF = new ProgressConsumer() {
    @Override
    public void consume(@NotNull String message) {
    }
  };

  void consume(@NotNull String message);

  default boolean isCanceled() {
    return false;
  }
}
