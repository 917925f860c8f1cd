// Stands in for the IDE host: the popup that asks for a new item, its text field focused.
package com.intellij.ide.ui.newItemPopup;

import com.intellij.openapi.ui.popup.JBPopup;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public final class NewItemPopupUtil {
  private NewItemPopupUtil() {
  }

  public static @NotNull JBPopup createNewItemPopup(@NotNull String title, @NotNull JComponent content, @Nullable JComponent preferableFocusComponent) {
    return new JBPopup(title, content, preferableFocusComponent);
  }
}
