// Stands in for the IDE host: what an annotation resolves to: the type of its annotation class.
package org.jetbrains.kotlin.descriptors.annotations

import org.jetbrains.kotlin.types.KotlinType

class AnnotationDescriptor(val type: KotlinType)
