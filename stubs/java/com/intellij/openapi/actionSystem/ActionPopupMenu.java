// Stands in for the IDE host: a popup menu of actions.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

import javax.swing.JPopupMenu;

public interface ActionPopupMenu {
  @NotNull JPopupMenu getComponent();
}
