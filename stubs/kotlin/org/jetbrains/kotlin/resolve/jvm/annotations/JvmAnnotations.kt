// Stands in for the IDE host: the JVM annotations of Kotlin.
package org.jetbrains.kotlin.resolve.jvm.annotations

import org.jetbrains.kotlin.name.FqName

@JvmField
val TRANSIENT_ANNOTATION_FQ_NAME = FqName("kotlin.jvm.Transient")
