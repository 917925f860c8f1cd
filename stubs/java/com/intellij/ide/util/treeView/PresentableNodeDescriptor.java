// Stands in for the IDE host: the styled text fragments that tree nodes show.
package com.intellij.ide.util.treeView;

import com.intellij.ui.SimpleTextAttributes;
import org.jetbrains.annotations.NotNull;

public final class PresentableNodeDescriptor {
  private PresentableNodeDescriptor() {
  }

  public record ColoredFragment(@NotNull String getText, @NotNull SimpleTextAttributes getAttributes) {
  }
}
