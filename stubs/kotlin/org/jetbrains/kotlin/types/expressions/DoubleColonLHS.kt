// Stands in for the IDE host: what is left of :: in a class literal or callable reference: a type.
package org.jetbrains.kotlin.types.expressions

import org.jetbrains.kotlin.types.KotlinType

class DoubleColonLHS(val type: KotlinType)
