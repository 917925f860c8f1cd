/*
 * Reified shortcuts that fetch a language service by class from the project's
 * LanguageServiceManager, for a PSI element's own language or an explicit one, without a read
 * action, throwing IllegalArgumentException with the lazily built message when none is registered.
 */
@file:JvmName("HLanguageServiceKt")

package com.intellij.jpa.jpb.model.core.multilanguage

import com.intellij.lang.Language
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement

inline fun <reified T : HLanguageService> PsiElement.languageService(failMessage: () -> String = {
  "Unsupported language '${language.displayName}'"
}): T {
  return LanguageServiceManager.getInstance(project).getService(language, T::class.java)
         ?: throw IllegalArgumentException(failMessage())
}

inline fun <reified T : HLanguageService> Project.languageService(language: Language, failMessage: () -> String = {
  "Unsupported language '${language.displayName}'"
}): T {
  return LanguageServiceManager.getInstance(this).getService(language, T::class.java)
         ?: throw IllegalArgumentException(failMessage())
}
