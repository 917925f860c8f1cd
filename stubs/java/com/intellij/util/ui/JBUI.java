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
    /**
     * These borders keep the sizes as given, whereas the host's Borders methods scale them for the
     * screen.
     */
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

    public static Border empty() {
      return BorderFactory.createEmptyBorder();
    }

    public static Border emptyTop(int size) {
      return BorderFactory.createEmptyBorder(size, 0, 0, 0);
    }

    public static Border emptyLeft(int size) {
      return BorderFactory.createEmptyBorder(0, size, 0, 0);
    }

    /** Both borders, the extra one outside or inside the source (which may be none). */
    public static Border merge(@org.jetbrains.annotations.Nullable Border source, Border extra, boolean extraIsOuter) {
      if (source == null) return extra;
      return extraIsOuter ? BorderFactory.createCompoundBorder(extra, source) : BorderFactory.createCompoundBorder(source, extra);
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

  /**
   * These insets are not scaled, whereas the host returns scaled insets.
   */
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

  /** The colors and sizes of the host's look. */
  public static final class CurrentTheme {
    /** The popup that asks for a new item's name. */
    public static final class NewClassDialog {
      public static java.awt.Color panelBackground() {
        return UIUtil.getPanelBackground();
      }

      public static java.awt.Color searchFieldBackground() {
        return UIUtil.getTextFieldBackground();
      }

      public static java.awt.Color bordersColor() {
        return UIUtil.getBoundsColor();
      }

      public static int fieldsSeparatorWidth() {
        return 10;
      }
    }
  }
}
