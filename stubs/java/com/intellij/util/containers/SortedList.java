// Stands in for the IDE host: a list that keeps its elements in a comparator's order.
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SortedList<T> extends AbstractList<T> {
  private final Comparator<? super T> myComparator;
  private final List<T> myDelegate = new ArrayList<>();

  public SortedList(@NotNull Comparator<? super T> comparator) {
    myComparator = comparator;
  }

  /** Inserts after the elements that compare equal, so equal elements keep the order they were added in. */
  @Override
  public boolean add(T t) {
    int index = myDelegate.size();
    while (index > 0 && myComparator.compare(myDelegate.get(index - 1), t) > 0) index--;
    myDelegate.add(index, t);
    return true;
  }

  @Override
  public T get(int index) {
    return myDelegate.get(index);
  }

  @Override
  public T remove(int index) {
    return myDelegate.remove(index);
  }

  @Override
  public int size() {
    return myDelegate.size();
  }
}
