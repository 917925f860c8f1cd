// Stands in for the IDE host: borders of the IDE's look.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import java.awt.Insets;

public final class IdeBorderFactory {
  private IdeBorderFactory() {
  }

  /** A titled border with this much room outside it. */
  public static @NotNull Border createTitledBorder(@NotNull String title, boolean hasIndent, @NotNull Insets outsideInsets) {
    return BorderFactory.createCompoundBorder(
      BorderFactory.createEmptyBorder(outsideInsets.top, outsideInsets.left, outsideInsets.bottom, outsideInsets.right),
      BorderFactory.createTitledBorder(title));
  }
}
