// Stands in for the IDE host: the results of one search, then those of another.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class MergeQuery<T> extends Query<T> {
  public MergeQuery(@NotNull Query<? extends T> first, @NotNull Query<? extends T> second) {
    super(() -> {
      List<T> all = new ArrayList<>(first.findAll());
      all.addAll(second.findAll());
      return all;
    });
  }
}
