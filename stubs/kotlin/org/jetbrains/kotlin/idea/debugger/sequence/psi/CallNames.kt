// Stands in for the IDE host: the name a Kotlin call calls.
package org.jetbrains.kotlin.idea.debugger.sequence.psi

import org.jetbrains.kotlin.psi.KtCallExpression

fun KtCallExpression.callName(): String = calleeExpression!!.text
