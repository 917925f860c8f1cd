// Stands in for the IDE host: a value read and written through two functions.
package com.intellij.ui.dsl.builder

class MutableProperty<T>(private val getter: () -> T, private val setter: (T) -> Unit) {
    fun get(): T = getter()

    fun set(value: T) = setter(value)
}
