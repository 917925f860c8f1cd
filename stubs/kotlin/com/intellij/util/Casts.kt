// Stands in for the IDE host: a cast that gives null where the value is not of the type.
package com.intellij.util

inline fun <reified T> Any?.asSafely(): T? = this as? T
