/*
 * Marker interface for per-language services, plus a Provider base that resolves the
 * implementation of one service class through LanguageServiceManager, for a project and language
 * or for a PSI element, returning null or throwing when the language has none.
 */
package com.intellij.jpa.jpb.model.core.multilanguage

import com.intellij.lang.Language
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement

interface HLanguageService {
  open class Provider<T : HLanguageService>(val clazz: Class<T>) {
    fun getInstance(project: Project, language: Language): T? {
      return LanguageServiceManager.getInstance(project).getService(language, clazz)
    }

    /**
     * Unlike the project overload, this path runs the lookup inside a read action.
     */
    fun getInstance(psiElement: PsiElement): T? {
      return LanguageServiceManager.getService(psiElement, clazz)
    }

    fun isSupported(psiElement: PsiElement): Boolean {
      return getInstance(psiElement) != null
    }

    fun getInstanceForElement(context: PsiElement, failMessage: () -> String = {
      "Unsupported language '${context.language.displayName}'"
    }): T {
      return getInstance(context) ?: throw UnsupportedOperationException(failMessage())
    }
  }
}
