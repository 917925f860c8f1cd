// Stands in for the IDE host: a Kotlin type as the stand-in resolves it: a class (by qualified name) or type parameter, its arguments, its nullability.
package org.jetbrains.kotlin.types

import org.jetbrains.kotlin.descriptors.ClassifierDescriptor

class KotlinType(val constructor: TypeConstructor, val arguments: List<TypeProjection>, val isMarkedNullable: Boolean) {
    fun unwrap(): KotlinType = this

    override fun toString(): String = constructor.toString() + (if (arguments.isEmpty()) "" else arguments.joinToString(", ", "<", ">")) +
                                      if (isMarkedNullable) "?" else ""
}

/** What a type is of: its class or type parameter, or (unresolved) the name as written. */
class TypeConstructor(val declarationDescriptor: ClassifierDescriptor?, private val text: String) {
    override fun toString(): String = text
}

class TypeProjection(val type: KotlinType) {
    override fun toString(): String = type.toString()
}

enum class Variance { INVARIANT, IN_VARIANCE, OUT_VARIANCE }

/** Replaces type parameters by arguments; the empty one keeps a type as it is. */
class TypeSubstitutor private constructor() {
    fun substitute(type: KotlinType, howThisTypeIsUsed: Variance): KotlinType? = type

    companion object {
        @JvmField
        val EMPTY = TypeSubstitutor()
    }
}
