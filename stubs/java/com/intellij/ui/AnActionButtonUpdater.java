// Stands in for the IDE host: whether a toolbar button of a ToolbarDecorator is enabled.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.AnActionEvent;
import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface AnActionButtonUpdater {
  boolean isEnabled(@NotNull AnActionEvent e);
}
