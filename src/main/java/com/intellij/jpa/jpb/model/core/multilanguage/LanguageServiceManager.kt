/*
 * Project-level service that maps each language id to the services registered for it through an
 * extension point, and returns the one whose declared interface matches the requested class.
 * getService calls getActions, which builds and caches a language's list on first request. The
 * companion adds static and reified entry points from a PsiElement.
 */
package com.intellij.jpa.jpb.model.core.multilanguage

import com.intellij.lang.Language
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import java.util.concurrent.ConcurrentHashMap

@Service(Service.Level.PROJECT)
class LanguageServiceManager(private val project: Project) {
  /**
   * Keyed by Language.id. Each pair holds the loaded interface class and its created instance, in
   * extension order.
   */
  private val actionHandlers = ConcurrentHashMap<String, List<Pair<Class<HLanguageService>, HLanguageService>>>()

  fun <T : HLanguageService> getService(psiFile: PsiFile, actionClass: Class<T>): T? {
    return getService(psiFile.language, actionClass)
  }

  @Suppress("UNCHECKED_CAST")
  fun <T : HLanguageService> getService(language: Language, actionClass: Class<T>): T? {
    // Matching is by exact class equality, so asking for a supertype of a registered interface
    // yields null. If two extensions declare one interface, the first wins.
    getActions(language).forEach { (key, implementation) ->
      if (key == actionClass) {
        return implementation as T
      }
    }
    return null
  }

  // Services per language id are created lazily on first request and cached.
  private fun getActions(language: Language): List<Pair<Class<HLanguageService>, HLanguageService>> {
    actionHandlers[language.id]?.let { return it }
    synchronized(this) {
      // Rechecked under the lock so a thread that waited reuses the list another thread built
      // instead of creating the services again.
      actionHandlers[language.id]?.let { return it }

      // A language with no extensions caches an empty list, so later calls also skip the lock.
      val actionsForLanguage = EP_NAME.extensionList.filter { language.id == it.language }.map {
        @Suppress("UNCHECKED_CAST")
        (Pair(it.loaderForClass.loadClass(it.serviceInterface) as Class<HLanguageService>, createService(it)))
      }.toList()

      actionHandlers[language.id] = actionsForLanguage
      return actionsForLanguage
    }
  }

  private fun createService(it: HLanguageServiceEP): HLanguageService {
    return it.createInstance(project, it.pluginDescriptor) as HLanguageService
  }

  companion object {
    protected val EP_NAME = ExtensionPointName<HLanguageServiceEP>("com.intellij.jpa.languageService")

    @JvmStatic
    fun getInstance(project: Project): LanguageServiceManager {
      return project.getService(LanguageServiceManager::class.java)
    }

    @JvmStatic
    fun <T : HLanguageService> getService(psiElement: PsiElement, serviceClass: Class<T>): T? {
      return runReadAction { getInstance(psiElement.project).getService(psiElement.language, serviceClass) }
    }

    inline fun <reified T : HLanguageService> getService(psiElement: PsiElement): T? {
      return getService(psiElement, T::class.java)
    }

    inline fun <reified T : HLanguageService> isSupported(psiElement: PsiElement): Boolean {
      return getService<T>(psiElement) != null
    }

  }
}
