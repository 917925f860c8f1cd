// Stands in for the IDE host: a value that can be set and tells its listeners after each change.
package com.intellij.openapi.observable.properties

interface ObservableMutableProperty<T> {
  fun get(): T

  fun set(value: T)

  fun afterChange(listener: (T) -> Unit)
}
