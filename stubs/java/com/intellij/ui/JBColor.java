// Stands in for the IDE host: theme-aware colors.
package com.intellij.ui;

import java.awt.Color;

public class JBColor extends Color {
  public static final JBColor RED = new JBColor(Color.RED);

  /** The color of borders. */
  public static JBColor border() {
    return new JBColor(Color.GRAY);
  }

  public JBColor(Color color) {
    super(color.getRGB());
  }

  /** The stand-in host has a light theme only, so the dark color goes unused. */
  public JBColor(Color regular, Color dark) {
    this(regular);
  }
}
