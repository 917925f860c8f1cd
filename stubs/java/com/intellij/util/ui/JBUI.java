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
}
