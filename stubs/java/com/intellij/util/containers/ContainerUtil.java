// Stands in for the IDE host: collection helpers.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;

public final class ContainerUtil {
  private ContainerUtil() {
  }

  public static <T> boolean exists(T[] array, Condition<? super T> condition) {
    return exists(java.util.Arrays.asList(array), condition);
  }

  public static <T, V> java.util.@org.jetbrains.annotations.NotNull List<V> map(T[] array, java.util.function.Function<? super T, ? extends V> mapping) {
    return map(java.util.Arrays.asList(array), mapping);
  }

  /** The elements of the collections, one after another. */
  public static <T> java.util.@org.jetbrains.annotations.NotNull List<T> concat(java.util.List<? extends java.util.Collection<? extends T>> collections) {
    java.util.List<T> result = new java.util.ArrayList<>();
    for (java.util.Collection<? extends T> collection : collections) result.addAll(collection);
    return result;
  }

  public static <T> java.util.@org.jetbrains.annotations.NotNull List<T> emptyList() {
    return java.util.List.of();
  }

  public static <T, V> java.util.@org.jetbrains.annotations.NotNull List<V> map(Iterable<? extends T> iterable,
                                                                              java.util.function.Function<? super T, ? extends V> mapping) {
    java.util.List<V> result = new java.util.ArrayList<>();
    for (T t : iterable) result.add(mapping.apply(t));
    return result;
  }

  public static <T> void addIfNotNull(java.util.Collection<? super T> collection, T element) {
    if (element != null) collection.add(element);
  }

  public static <T> T getFirstItem(java.util.List<? extends T> list) {
    return list == null || list.isEmpty() ? null : list.get(0);
  }

  public static <T> T find(T[] array, Condition<? super T> condition) {
    for (T t : array) {
      if (condition.value(t)) return t;
    }
    return null;
  }

  public static <T> T find(Iterable<? extends T> iterable, Condition<? super T> condition) {
    for (T t : iterable) {
      if (condition.value(t)) return t;
    }
    return null;
  }

  @SafeVarargs
  public static <T, A extends T> void addAll(java.util.Collection<? super T> collection, A... elements) {
    java.util.Collections.addAll(collection, elements);
  }

  public static <T> boolean process(Iterable<? extends T> iterable, com.intellij.util.Processor<? super T> processor) {
    for (T t : iterable) {
      if (!processor.process(t)) return false;
    }
    return true;
  }

  public static <T> boolean exists(Iterable<? extends T> iterable, Condition<? super T> condition) {
    for (T t : iterable) {
      if (condition.value(t)) return true;
    }
    return false;
  }

  public static <T> boolean or(Iterable<? extends T> iterable, Condition<? super T> condition) {
    return exists(iterable, condition);
  }
}
