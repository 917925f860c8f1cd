// Stands in for the IDE host: a console that shows printed text.
package com.intellij.execution.ui;

import org.jetbrains.annotations.NotNull;

public interface ConsoleView {
  void print(@NotNull String text, @NotNull ConsoleViewContentType contentType);
}
