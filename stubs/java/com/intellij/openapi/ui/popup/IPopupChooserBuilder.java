// Stands in for the IDE host: builds a popup that chooses one item of a list.
package com.intellij.openapi.ui.popup;

import org.jetbrains.annotations.NotNull;

import javax.swing.JList;
import java.awt.Dimension;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;

public final class IPopupChooserBuilder<T> {
  private final JList<T> myList;
  private Consumer<? super T> myCallback = item -> {};
  private Dimension myMinSize = new Dimension(-1, -1);

  IPopupChooserBuilder(@NotNull List<? extends T> items) {
    myList = new JList<>(new Vector<>(items));
  }

  public @NotNull IPopupChooserBuilder<T> setSelectionMode(int selectionMode) {
    myList.setSelectionMode(selectionMode);
    return this;
  }

  public @NotNull IPopupChooserBuilder<T> setItemChosenCallback(@NotNull Consumer<? super T> callback) {
    myCallback = callback;
    return this;
  }

  /** The least size of the popup; -1 leaves that side to the list. */
  public @NotNull IPopupChooserBuilder<T> setMinSize(@NotNull Dimension size) {
    myMinSize = size;
    return this;
  }

  public @NotNull JBPopup createPopup() {
    return new JBPopup(myList, () -> myCallback.accept(myList.getSelectedValue()), myMinSize);
  }
}
