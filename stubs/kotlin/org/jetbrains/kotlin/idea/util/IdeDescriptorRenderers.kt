// Stands in for the IDE host: the renderers of types for source code (qualified names, to be shortened once written).
package org.jetbrains.kotlin.idea.util

import org.jetbrains.kotlin.renderer.DescriptorRenderer

object IdeDescriptorRenderers {
    @JvmField
    val SOURCE_CODE = DescriptorRenderer()

    @JvmField
    val SOURCE_CODE_TYPES = DescriptorRenderer()

    /** The stand-in has no platform types, so nothing is approximated. */
    @JvmField
    val SOURCE_CODE_NOT_NULL_TYPE_APPROXIMATION = DescriptorRenderer()
}
