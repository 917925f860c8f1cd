// Stands in for the IDE host: how much of a body the analysis resolves; declarations resolve the same either way here.
package org.jetbrains.kotlin.resolve.lazy

enum class BodyResolveMode { FULL, PARTIAL }
