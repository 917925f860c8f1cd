// Stands in for the IDE host: how a gutter icon shows and what clicking it offers.
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class GutterIconRenderer {
  public enum Alignment { LEFT, RIGHT, CENTER }

  public abstract @NotNull Icon getIcon();

  public @Nullable String getTooltipText() {
    return null;
  }

  public @Nullable AnAction getClickAction() {
    return null;
  }

  public boolean isNavigateAction() {
    return false;
  }

  public @Nullable ActionGroup getPopupMenuActions() {
    return null;
  }
}
