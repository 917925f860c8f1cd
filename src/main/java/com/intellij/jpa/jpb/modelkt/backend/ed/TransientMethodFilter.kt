/*
 * Matches a method only if its name is in the given set and its annotations contain "Transient".
 */
package com.intellij.jpa.jpb.modelkt.backend.ed

import com.intellij.jpa.jpb.model.model.Method

internal class TransientMethodFilter(private val methodNamesToRemove: HashSet<String>) : (Method) -> Boolean {
    override fun invoke(method: Method) = method.name in methodNamesToRemove && method.annotations.contains("Transient")
}
