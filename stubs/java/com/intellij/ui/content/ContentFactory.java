// Stands in for the IDE host: makes tool window contents.
package com.intellij.ui.content;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public class ContentFactory {
  public @NotNull Content createContent(@NotNull JComponent component, @Nullable String displayName, boolean isLockable) {
    return new Content(component, displayName);
  }
}
