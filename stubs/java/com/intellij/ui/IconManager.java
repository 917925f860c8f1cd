// Stands in for the IDE host: loads icons; without an SVG renderer each one is a blank 16x16 icon that knows its path.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IconManager {
  private static final IconManager ourInstance = new IconManager();
  private final Map<String, Icon> myIcons = new ConcurrentHashMap<>();

  public static @NotNull IconManager getInstance() {
    return ourInstance;
  }

  public @NotNull Icon loadRasterizedIcon(@NotNull String path, @NotNull ClassLoader classLoader, int cacheKey, int flags) {
    if (classLoader.getResource(path) == null) throw new IllegalArgumentException("Icon not found: " + path);
    return myIcons.computeIfAbsent(path, PathIcon::new);
  }

  public record PathIcon(String path) implements Icon {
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

    @Override
    public String toString() {
      return path;
    }
  }
}
