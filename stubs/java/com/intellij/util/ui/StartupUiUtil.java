// Stands in for the IDE host: the UI font.
package com.intellij.util.ui;

import javax.swing.UIManager;
import java.awt.Font;

public final class StartupUiUtil {
  private StartupUiUtil() {
  }

  public static Font getLabelFont() {
    return UIManager.getFont("Label.font");
  }
}
