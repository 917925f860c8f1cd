// Stands in for the IDE host: a map from a key to a collection of values, kept in the order keys come.
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class MultiMap<K, V> {
  private final Map<K, Collection<V>> myMap;

  private MultiMap(Map<K, Collection<V>> map) {
    myMap = map;
  }

  public static <K, V> @NotNull MultiMap<K, V> create(int initialCapacity, float loadFactor) {
    return new MultiMap<>(new LinkedHashMap<>(initialCapacity, loadFactor));
  }

  /** Adds the values to those of the key. */
  public void put(K key, @NotNull Collection<? extends V> values) {
    myMap.computeIfAbsent(key, k -> new ArrayList<>()).addAll(values);
  }

  public void putValue(K key, V value) {
    myMap.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
  }
}
