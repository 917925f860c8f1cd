// Stands in for the IDE host: where a popup shows: by a component.
package com.intellij.ui.awt;

import org.jetbrains.annotations.NotNull;

import java.awt.Component;

public class RelativePoint {
  private final Component myComponent;

  public RelativePoint(@NotNull Component component) {
    myComponent = component;
  }

  public @NotNull Component getComponent() {
    return myComponent;
  }
}
