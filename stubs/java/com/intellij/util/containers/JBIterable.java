// Stands in for the IDE host: an iterable with filtering.
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JBIterable<E> implements Iterable<E> {
  private final List<E> myItems;

  private JBIterable(List<E> items) {
    myItems = items;
  }

  /**
   * Copies the items at once, whereas the real JBIterable is lazy, so it sees later changes to the
   * source and runs filters on iteration.
   */
  public static <E> @NotNull JBIterable<E> from(@NotNull Iterable<? extends E> items) {
    List<E> list = new ArrayList<>();
    for (E item : items) list.add(item);
    return new JBIterable<>(list);
  }

  public <T> @NotNull JBIterable<T> filter(@NotNull Class<T> type) {
    List<T> result = new ArrayList<>();
    for (E item : myItems) if (type.isInstance(item)) result.add(type.cast(item));
    return new JBIterable<>(result);
  }

  public @NotNull JBIterable<E> filter(@NotNull com.intellij.openapi.util.Condition<? super E> condition) {
    List<E> result = new ArrayList<>();
    for (E item : myItems) if (condition.value(item)) result.add(item);
    return new JBIterable<>(result);
  }

  /** The first item; null when there is none. */
  public @Nullable E first() {
    return myItems.isEmpty() ? null : myItems.get(0);
  }

  public @NotNull List<E> toList() {
    return List.copyOf(myItems);
  }

  public boolean isEmpty() {
    return myItems.isEmpty();
  }

  @Override
  public @NotNull Iterator<E> iterator() {
    return myItems.iterator();
  }
}
