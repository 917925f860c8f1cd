// Stands in for the IDE host: UI scaling; the stand-in host draws at one pixel per unit.
package com.intellij.ui.scale;

public final class JBUIScale {
  private JBUIScale() {
  }

  public static int scale(int size) {
    return size;
  }
}
