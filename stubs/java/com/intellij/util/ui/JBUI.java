// Stands in for the IDE host: UI helpers.
package com.intellij.util.ui;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public final class JBUI {
  private JBUI() {
  }

  public static java.awt.Insets emptyInsets() {
    return new java.awt.Insets(0, 0, 0, 0);
  }

  public static final class Borders {
    public static Border empty(int topAndBottom, int leftAndRight) {
      return BorderFactory.createEmptyBorder(topAndBottom, leftAndRight, topAndBottom, leftAndRight);
    }

    public static Border empty(int top, int left, int bottom, int right) {
      return BorderFactory.createEmptyBorder(top, left, bottom, right);
    }

    public static Border customLine(java.awt.Color color, int thickness) {
      return BorderFactory.createLineBorder(color, thickness);
    }

    public static Border customLine(java.awt.Color color, int top, int left, int bottom, int right) {
      return BorderFactory.createMatteBorder(top, left, bottom, right, color);
    }

    public static Border emptyBottom(int size) {
      return BorderFactory.createEmptyBorder(0, 0, size, 0);
    }

    public static Border emptyRight(int size) {
      return BorderFactory.createEmptyBorder(0, 0, 0, size);
    }

    public static Border customLine(java.awt.Color color) {
      return customLine(color, 1);
    }

    /** The borders nested from the outside in. */
    public static Border compound(Border... borders) {
      Border result = null;
      for (Border border : borders) result = result == null ? border : BorderFactory.createCompoundBorder(result, border);
      return result;
    }
  }

  /** Sizes are not scaled: the stand-in host draws at one pixel per unit. */
  public static int scale(int size) {
    return size;
  }

  public static java.awt.@org.jetbrains.annotations.NotNull Insets insetsTop(int top) {
    return new java.awt.Insets(top, 0, 0, 0);
  }

  public static java.awt.Insets insetsLeft(int left) {
    return new java.awt.Insets(0, left, 0, 0);
  }

  public static final class Panels {
    public static com.intellij.util.ui.components.@org.jetbrains.annotations.NotNull BorderLayoutPanel simplePanel() {
      return new com.intellij.util.ui.components.BorderLayoutPanel();
    }
  }
}
