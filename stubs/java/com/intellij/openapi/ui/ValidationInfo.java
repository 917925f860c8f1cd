// Stands in for the IDE host: why a dialog refuses its OK, and the component to mark.
package com.intellij.openapi.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public final class ValidationInfo {
  public final @NotNull String message;
  public final @Nullable JComponent component;

  public ValidationInfo(@NotNull String message, @Nullable JComponent component) {
    this.message = message;
    this.component = component;
  }

  /** A problem of the dialog as a whole, not of one component. */
  public ValidationInfo(@NotNull String message) {
    this(message, null);
  }
}
