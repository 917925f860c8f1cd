// Stands in for the IDE host: UI helpers.
package com.intellij.util.ui;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public final class JBUI {
  private JBUI() {
  }

  public static final class Borders {
    public static Border emptyBottom(int size) {
      return BorderFactory.createEmptyBorder(0, 0, size, 0);
    }
  }

  /** Sizes are not scaled: the stand-in host draws at one pixel per unit. */
  public static int scale(int size) {
    return size;
  }

  public static java.awt.@org.jetbrains.annotations.NotNull Insets insetsTop(int top) {
    return new java.awt.Insets(top, 0, 0, 0);
  }
}
