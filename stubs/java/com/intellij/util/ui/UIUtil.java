// Stands in for the IDE host: UI colors and icons.
package com.intellij.util.ui;

import javax.swing.Icon;
import javax.swing.UIManager;
import java.awt.Color;

public final class UIUtil {
  private UIUtil() {
  }

  public static Color getComboBoxDisabledForeground() {
    return Color.GRAY;
  }

  public static Color getTextFieldBackground() {
    return UIManager.getColor("TextField.background");
  }

  public static Color getPanelBackground() {
    return UIManager.getColor("Panel.background");
  }

  /** The color of the lines that bound components. */
  public static Color getBoundsColor() {
    return Color.GRAY;
  }

  /** The expand or collapse handle of a tree node (selection and focus do not change it here). */
  public static Icon getTreeNodeIcon(boolean expanded, boolean selected, boolean focused) {
    return UIManager.getIcon(expanded ? "Tree.expandedIcon" : "Tree.collapsedIcon");
  }

  public static Color getInactiveTextColor() {
    return Color.GRAY;
  }

  public static Color getListForeground() {
    return UIManager.getColor("List.foreground");
  }

  /** The stand-in host has one look and feel of its own, never the Windows 10 one. */
  public static boolean isUnderWin10LookAndFeel() {
    return false;
  }

  /** The space at the left and right of a list cell's text. */
  public static int getListCellHPadding() {
    return 5;
  }
}
