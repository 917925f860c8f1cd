// Stands in for the IDE host: collection helpers of the Kotlin compiler.
package org.jetbrains.kotlin.utils

fun <K, V> Iterable<K>.keysToMap(value: (K) -> V): Map<K, V> = associateWith(value)
