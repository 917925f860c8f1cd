// Stands in for the IDE host: what a toolbar button of a ToolbarDecorator does.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface AnActionButtonRunnable {
  void run(@NotNull AnActionButton button);
}
