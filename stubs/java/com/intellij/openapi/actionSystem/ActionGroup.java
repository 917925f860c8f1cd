// Stands in for the IDE host: a group of actions, such as a menu.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ActionGroup extends AnAction {
  public static final ActionGroup EMPTY_GROUP = new DefaultActionGroup();

  public abstract @NotNull AnAction @NotNull [] getChildren(@Nullable AnActionEvent e);

  /** A group opens a menu of its children rather than doing something itself. */
  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
  }
}
