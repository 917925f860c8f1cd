// Stands in for the IDE host: computes a value together with what it depends on.
package com.intellij.psi.util;

import org.jetbrains.annotations.NotNull;

/**
 * A computation that returns its value together with dependency items, held in a Result exactly as
 * passed.
 */
@FunctionalInterface
public interface CachedValueProvider<T> {
  Result<T> compute();

  final class Result<T> {
    private final T myValue;
    private final Object[] myDependencyItems;

    public Result(T value, Object @NotNull ... dependencyItems) {
      myValue = value;
      myDependencyItems = dependencyItems;
    }

    public static <T> Result<T> create(T value, Object @NotNull ... dependencies) {
      return new Result<>(value, dependencies);
    }

    public static <T> Result<T> create(T value, @NotNull java.util.Collection<?> dependencies) {
      return new Result<>(value, dependencies.toArray());
    }

    public static <T> Result<T> createSingleDependency(T value, @NotNull Object dependency) {
      return new Result<>(value, dependency);
    }

    public T getValue() {
      return myValue;
    }

    public Object[] getDependencyItems() {
      return myDependencyItems;
    }
  }
}
