// Stands in for the IDE host: Kotlin types as the compiler's analysis gives them: a class (or the text of another type), type arguments, nullability.
package org.jetbrains.kotlin.types

import org.jetbrains.kotlin.descriptors.ClassifierDescriptor

class TypeConstructor(val declarationDescriptor: ClassifierDescriptor?, internal val text: String)

class TypeProjection(val type: KotlinType?)

class KotlinType(val constructor: TypeConstructor, val arguments: List<TypeProjection>, val isMarkedNullable: Boolean) {
    fun unwrap(): KotlinType = this
}
