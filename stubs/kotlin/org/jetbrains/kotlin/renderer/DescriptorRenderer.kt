// Stands in for the IDE host: renders Kotlin types as source text, with qualified class names.
package org.jetbrains.kotlin.renderer

import org.jetbrains.kotlin.types.KotlinType

open class DescriptorRenderer internal constructor() {
    /** As in "kotlin.collections.MutableList<a.b.Pet>?"; a type that does not resolve as written. */
    fun renderType(type: KotlinType): String {
        val arguments = type.arguments.map { it.type?.let(::renderType) ?: "*" }
        return type.constructor.text + (if (arguments.isEmpty()) "" else arguments.joinToString(", ", "<", ">")) + (if (type.isMarkedNullable) "?" else "")
    }
}
