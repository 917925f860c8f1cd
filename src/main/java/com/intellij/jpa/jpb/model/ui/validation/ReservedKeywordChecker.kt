/*
 * Language-specific service that decides whether a word is reserved. getInstance resolves the
 * implementation for the language of a PSI element through LanguageServiceManager.
 */
package com.intellij.jpa.jpb.model.ui.validation

import com.intellij.jpa.jpb.model.core.multilanguage.HLanguageService
import com.intellij.jpa.jpb.model.core.multilanguage.LanguageServiceManager
import com.intellij.psi.PsiElement

interface ReservedKeywordChecker : HLanguageService {
    fun isReservedKeyword(word: String): Boolean

    companion object {
        /**
         * The element is asserted non-null, so passing null throws NullPointerException despite
         * the nullable parameter.
         */
        fun getInstance(psiElement: PsiElement?) = LanguageServiceManager.getService(psiElement!!, ReservedKeywordChecker::class.java)
    }
}
