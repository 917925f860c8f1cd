// Stands in for the IDE host: a help mark that shows its description as a tooltip.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JLabel;

public final class ContextHelpLabel {
  private ContextHelpLabel() {
  }

  public static @NotNull JLabel create(@NotNull String description) {
    JLabel label = new JLabel("?");
    label.setToolTipText(description);
    return label;
  }
}
