// Stands in for the IDE host: insets.
package com.intellij.util.ui;

import org.jetbrains.annotations.NotNull;

import java.awt.Insets;

public class JBInsets extends Insets {
  public JBInsets(int top, int left, int bottom, int right) {
    super(top, left, bottom, right);
  }

  /** The same insets at the top and bottom, and at the left and right. */
  public static @NotNull JBInsets create(int topAndBottom, int leftAndRight) {
    return new JBInsets(topAndBottom, leftAndRight, topAndBottom, leftAndRight);
  }

  public static @NotNull JBInsets create(@NotNull Insets insets) {
    return new JBInsets(insets.top, insets.left, insets.bottom, insets.right);
  }
}
