// Stands in for the IDE host: an annotation as the compiler's analysis gives it: its type.
package org.jetbrains.kotlin.descriptors.annotations

import org.jetbrains.kotlin.types.KotlinType

class AnnotationDescriptor(val type: KotlinType)
