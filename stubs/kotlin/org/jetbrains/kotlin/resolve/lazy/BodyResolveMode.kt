// Stands in for the IDE host: how much of a body Kotlin analysis resolves; the stand-in resolves what is asked, whatever the mode.
package org.jetbrains.kotlin.resolve.lazy

enum class BodyResolveMode { PARTIAL, FULL }
