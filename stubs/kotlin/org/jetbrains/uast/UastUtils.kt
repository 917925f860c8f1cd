// Stands in for the IDE host: UAST navigation as extensions.
package org.jetbrains.uast

fun UElement?.getContainingUClass(): UClass? = UastUtils.getContainingUClass(this)
