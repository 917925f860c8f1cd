// Stands in for the IDE host: the renderers of Kotlin types for writing source.
package org.jetbrains.kotlin.idea.util

import org.jetbrains.kotlin.renderer.DescriptorRenderer

object IdeDescriptorRenderers {
    @JvmField
    val SOURCE_CODE_TYPES = object : DescriptorRenderer() {}
}
