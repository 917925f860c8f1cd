// Stands in for the IDE host: UI colors.
package com.intellij.util.ui;

import java.awt.Color;

public final class UIUtil {
  private UIUtil() {
  }

  public static Color getComboBoxDisabledForeground() {
    return Color.GRAY;
  }
}
