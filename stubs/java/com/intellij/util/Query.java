// Stands in for the IDE host: the results of a search, processed one by one.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

public class Query<T> implements Iterable<T> {
  private final Supplier<? extends Collection<? extends T>> myResults;

  public Query(@NotNull Supplier<? extends Collection<? extends T>> results) {
    myResults = results;
  }

  public boolean forEach(@NotNull Processor<? super T> processor) {
    for (T t : myResults.get()) {
      if (!processor.process(t)) return false;
    }
    return true;
  }

  public @NotNull Collection<T> findAll() {
    return new ArrayList<>(myResults.get());
  }

  public @Nullable T findFirst() {
    List<T> all = new ArrayList<>(myResults.get());
    return all.isEmpty() ? null : all.get(0);
  }

  @Override
  public @NotNull Iterator<T> iterator() {
    return findAll().iterator();
  }
}
