// Stands in for the IDE host: the refactoring messages that the code shows by key.
package com.intellij.refactoring;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

public final class RefactoringBundle {
  private static final Map<String, String> MESSAGES = Map.of("progress.text", "Progress");

  private RefactoringBundle() {
  }

  public static @NotNull String message(@NotNull String key) {
    String message = MESSAGES.get(key);
    if (message == null) throw new IllegalArgumentException("No refactoring message " + key);
    return message;
  }
}
