// Stands in for the IDE host: writes Kotlin types as source text with qualified class names.
package org.jetbrains.kotlin.renderer

import org.jetbrains.kotlin.types.KotlinType
import org.jetbrains.kotlin.types.TypeConstructor

open class DescriptorRenderer {
    fun renderType(type: KotlinType): String = type.toString()

    fun renderTypeConstructor(typeConstructor: TypeConstructor): String = typeConstructor.toString()

    companion object {
        @JvmField
        val FQ_NAMES_IN_TYPES = DescriptorRenderer()
    }
}
