/*
 * Collection helpers that build EnumSets from an iterator or empty, build IntelliJ MultiMaps from
 * key-collection pairs or by mapping each element, filter into an immutable Guava list, and join
 * two collections.
 */
package com.intellij.jpa.jpb.model.util

import com.google.common.collect.ImmutableList
import com.intellij.util.containers.MultiMap
import java.util.EnumSet

/**
 * The reified T supplies the class EnumSet.noneOf needs, and the iterator is drained.
 */
inline fun <reified T : Enum<T>> createEnumSet(iterator: Iterator<T>): EnumSet<T> {
  val set = EnumSet.noneOf(T::class.java)
  while (iterator.hasNext()) set.add(iterator.next())
  return set
}

inline fun <reified T : Enum<T>> mutableEnumSetOf(): MutableSet<T> = EnumSet.noneOf(T::class.java)

fun <K, V> multiMapOf(vararg values: Pair<K, Collection<V>>) =
    with(MultiMap.create<K, V>(values.size, 0.75f)) { values.forEach { put(it.first, it.second) }; this }

/**
 * Keys may repeat, and putValue collects values under them, e.g. "a1","a2" keyed by first char and
 * valued by second gives a -> 1, 2.
 */
fun <T, K, V> Collection<T>.toMultiMap(keyMapper: (T) -> K, valueMapper: (T) -> V) =
    with(MultiMap.create<K, V>(size, 0.75f)) { this@toMultiMap.forEach { putValue(keyMapper(it), valueMapper(it)) }; this }

/**
 * Empty input returns ImmutableList.of() without creating a builder, and kept elements stay in
 * iteration order.
 */
inline infix fun <T> Collection<T>.filterImmutable(predicate: (T) -> Boolean): List<T> =
    if (size == 0) ImmutableList.of<T>() else with(ImmutableList.builder<T>()) {
      forEach({ if (predicate(it)) add(it) }); build()
    }

// Avoids allocating a new list when the result is empty or has a single element
infix fun <R, T1 : R, T2 : R> Collection<T1>.union(another: Collection<T2>): List<R> = when (size + another.size) {
  0 -> emptyList()
  // Exactly one element exists in total, so it comes from whichever side is non-empty.
  1 -> if (isEmpty()) listOf(another.first()) else listOf(first())
  else -> ArrayList<R>(this.size + another.size).apply { addAll(this@union); addAll(another) }
}

// All elements except the first; the list must not be empty
fun <T> List<T>.tail() = with(this) { require(isNotEmpty()); subList(1, size) }
