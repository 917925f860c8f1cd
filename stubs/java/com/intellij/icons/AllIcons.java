// Stands in for the IDE host: the platform's icons, as blank placeholders that keep their names.
package com.intellij.icons;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

public final class AllIcons {
  private record Named(String name) implements Icon {
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
    }

    @Override
    public int getIconWidth() {
      return 16;
    }

    @Override
    public int getIconHeight() {
      return 16;
    }
  }

  public static final class General {
    public static final Icon Warning = new Named("General.Warning");
  }

  public static final class Ide {
    public static final Icon Statusbar_arrows = new Named("Ide.Statusbar_arrows");
  }
}
