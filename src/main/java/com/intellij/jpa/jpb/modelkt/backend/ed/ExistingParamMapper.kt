/*
 * Turns a call argument into a pair of argument name and expression text; a positional argument
 * gives a null name.
 */
package com.intellij.jpa.jpb.modelkt.backend.ed

import org.jetbrains.kotlin.psi.KtValueArgument

internal object ExistingParamMapper : (KtValueArgument) -> Pair<String?, String?> {
    override fun invoke(it: KtValueArgument) = Pair(it.argumentName?.asName?.asString(), it.getArgumentExpression()?.text)
}
