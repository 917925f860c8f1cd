// Stands in for the IDE host: collection helpers for Kotlin.
package com.intellij.util.containers

/** The map with keys and values swapped; of values that repeat, the last key wins. */
fun <K, V> Map<K, V>.reverse(): Map<V, K> = entries.associate { (key, value) -> value to key }

fun <T> Array<T>.stream(): java.util.stream.Stream<T> = java.util.Arrays.stream(this)
