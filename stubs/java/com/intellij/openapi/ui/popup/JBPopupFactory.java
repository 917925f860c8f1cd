// Stands in for the IDE host: makes popups.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.DataContext;
import org.jetbrains.annotations.NotNull;

public class JBPopupFactory {
  private static final JBPopupFactory ourInstance = new JBPopupFactory();

  /** How the items of a popup can be chosen by key: by their numbers. */
  public enum ActionSelectionAid { NUMBERING }

  public static @NotNull JBPopupFactory getInstance() {
    return ourInstance;
  }

  /** A popup listing the group's actions by the texts their update gives them in that context. */
  public @NotNull ListPopup createActionGroupPopup(String title, @NotNull ActionGroup group, @NotNull DataContext context,
                                                   ActionSelectionAid aid, boolean showDisabledActions) {
    return new ListPopup(title, group, context);
  }

  public <T> @NotNull IPopupChooserBuilder<T> createPopupChooserBuilder(@NotNull java.util.List<? extends T> items) {
    return new IPopupChooserBuilder<>(items);
  }
}
