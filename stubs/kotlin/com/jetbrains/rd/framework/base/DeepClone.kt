// Stands in for the IDE host: a deep copy of a value: lists and plain objects (made by their no-argument constructor) copied field by field, immutable values kept.
package com.jetbrains.rd.framework.base

import java.lang.reflect.Modifier

@Suppress("UNCHECKED_CAST")
fun <T> T.deepClonePolymorphic(): T = deepCopy(this) as T

private fun deepCopy(value: Any?): Any? = when (value) {
  null, is String, is Number, is Boolean, is Char, is Enum<*> -> value
  is List<*> -> value.mapTo(ArrayList(value.size), ::deepCopy)
  else -> value.javaClass.getDeclaredConstructor().newInstance().also { copy ->
    generateSequence<Class<*>>(value.javaClass) { it.superclass }
      .flatMap { it.declaredFields.asSequence() }
      .filter { !Modifier.isStatic(it.modifiers) }
      .forEach {
        it.isAccessible = true
        it.set(copy, deepCopy(it.get(value)))
      }
  }
}
