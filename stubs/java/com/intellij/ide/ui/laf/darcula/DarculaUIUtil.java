// Stands in for the IDE host: colors of the look and feel.
package com.intellij.ide.ui.laf.darcula;

import javax.swing.UIManager;
import java.awt.Color;

public final class DarculaUIUtil {
  private DarculaUIUtil() {
  }

  /** The color of a component's outline: the focus color when focused, gray when enabled, light gray when not. */
  public static Color getOutlineColor(boolean enabled, boolean focused) {
    Color focus = UIManager.getColor("textHighlight");
    return focused && focus != null ? focus : enabled ? Color.GRAY : Color.LIGHT_GRAY;
  }
}
