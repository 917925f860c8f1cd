/*
 * Predicate keeping a pair only when both of its components are non-null.
 */
package com.intellij.jpa.jpb.modelkt.backend.ed

internal object ExistingParamFilter : (Pair<String?, String?>) -> Boolean {
    override fun invoke(pair: Pair<String?, String?>): Boolean {
        return pair.component1() != null && pair.component2() != null
    }
}
