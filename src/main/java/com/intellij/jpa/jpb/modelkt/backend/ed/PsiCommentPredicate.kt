/*
 * Predicate that is true only for PSI comments; null gives false.
 */
package com.intellij.jpa.jpb.modelkt.backend.ed

import com.intellij.psi.PsiComment

private object PsiCommentPredicate : (Any?) -> Boolean {
    override fun invoke(it: Any?) = it is PsiComment
}
