// Stands in for the IDE host: a group of actions put together in code.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DefaultActionGroup extends ActionGroup {
  private final List<AnAction> myActions = new ArrayList<>();

  public DefaultActionGroup() {
  }

  public DefaultActionGroup(@NotNull List<? extends AnAction> actions) {
    myActions.addAll(actions);
  }

  /**
   * Adds without any check, unlike the IDE's group, which rejects the group itself or an action
   * added twice.
   */
  public void add(@NotNull AnAction action) {
    myActions.add(action);
  }

  public void addAll(@NotNull Collection<? extends AnAction> actions) {
    myActions.addAll(actions);
  }

  public void removeAll() {
    myActions.clear();
  }

  public int getChildrenCount() {
    return myActions.size();
  }

  @Override
  public @NotNull AnAction @NotNull [] getChildren(@Nullable AnActionEvent e) {
    return myActions.toArray(AnAction.EMPTY_ARRAY);
  }
}
