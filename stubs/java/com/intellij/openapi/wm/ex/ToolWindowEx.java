// Stands in for the IDE host: a tool window with title actions.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.wm.ToolWindow;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface ToolWindowEx extends ToolWindow {
  void setTitleActions(@NotNull List<? extends AnAction> actions);

  @NotNull List<? extends AnAction> getTitleActions();
}
