// Stands in for the IDE host: a panel laid out by BorderLayout, filled by chained calls.
package com.intellij.util.ui.components;

import org.jetbrains.annotations.NotNull;

import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.Component;

public class BorderLayoutPanel extends JPanel {
  public BorderLayoutPanel() {
    this(0, 0);
  }

  /**
   * The gaps stay as given here, whereas the host's panel scales them for the screen.
   */
  public BorderLayoutPanel(int hgap, int vgap) {
    super(new BorderLayout(hgap, vgap));
  }

  public @NotNull BorderLayoutPanel addToCenter(@NotNull Component component) {
    add(component, BorderLayout.CENTER);
    return this;
  }

  public @NotNull BorderLayoutPanel addToLeft(@NotNull Component component) {
    add(component, BorderLayout.WEST);
    return this;
  }

  public @NotNull BorderLayoutPanel addToRight(@NotNull Component component) {
    add(component, BorderLayout.EAST);
    return this;
  }

  public @NotNull BorderLayoutPanel addToTop(@NotNull Component component) {
    add(component, BorderLayout.NORTH);
    return this;
  }
}
