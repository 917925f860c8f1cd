// Stands in for the IDE host: a separator between actions of a menu.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

public final class Separator extends AnAction {
  private static final Separator ourInstance = new Separator();

  public Separator() {
  }

  public static @NotNull Separator getInstance() {
    return ourInstance;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
  }
}
