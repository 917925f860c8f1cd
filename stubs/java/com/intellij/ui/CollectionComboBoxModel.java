// Stands in for the IDE host: a combo box model of a list of items.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.DefaultComboBoxModel;
import java.util.List;

public class CollectionComboBoxModel<T> extends DefaultComboBoxModel<T> {
  public CollectionComboBoxModel(@NotNull List<? extends T> items, @Nullable T selection) {
    addAll(items);
    setSelectedItem(selection);
  }
}
