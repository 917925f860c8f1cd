// Stands in for the IDE host: a list model over a list of items.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.AbstractListModel;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists items; getItems copies them, unlike the IDE's live view, and throws on nulls.
 */
public class CollectionListModel<T> extends AbstractListModel<T> {
  private final List<T> myItems = new ArrayList<>();

  @Override
  public int getSize() {
    return myItems.size();
  }

  @Override
  public T getElementAt(int index) {
    return myItems.get(index);
  }

  public @NotNull List<T> getItems() {
    return List.copyOf(myItems);
  }

  public void add(@NotNull List<? extends T> items) {
    if (items.isEmpty()) return;
    int start = myItems.size();
    myItems.addAll(items);
    fireIntervalAdded(this, start, myItems.size() - 1);
  }

  public void removeAll() {
    int size = myItems.size();
    myItems.clear();
    if (size > 0) fireIntervalRemoved(this, 0, size - 1);
  }
}
