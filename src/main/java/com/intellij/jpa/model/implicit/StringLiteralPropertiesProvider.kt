/*
 * Finds framework property keys written as string literals in the module's own sources, and reads
 * connection settings from the first file whose UAST visit yields any. Each key's text is searched
 * in string contexts. Each candidate file is converted to a UFile and visited, filling one shared
 * Properties. The cache is invalidated by any PSI change.
 */
package com.intellij.jpa.model.implicit

import com.intellij.jpa.PersistenceUnitPropertiesProvider
import com.intellij.openapi.module.Module
import com.intellij.psi.PsiManager
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.PsiSearchHelper
import com.intellij.psi.search.UsageSearchContext
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiModificationTracker
import org.jetbrains.uast.UFile
import org.jetbrains.uast.toUElement
import java.util.Properties

class StringLiteralPropertiesProvider : PersistenceUnitPropertiesProvider {

  override fun getPropertyProfiles(module: Module): Map<String, Properties> {
    return CachedValuesManager.getManager(module.project).getCachedValue(module) {
      val result = LinkedHashMap<String, Properties>()
      // This single Properties is shared by all visited files. Since the search halts as soon as
      // it becomes non-empty, the result holds at most one file.
      val properties = Properties()
      val searchHelper = PsiSearchHelper.getInstance(module.project)
      for (frameworkSpecificProperty in FrameworkSpecificUnitOptions.allKeyValuesSet.keys) {
        val scope = GlobalSearchScope.moduleScope(module)
        // A processor that returns false halts the search and makes this call return false, so the
        // negation flags an early stop.
        val stop = !searchHelper.processCandidateFilesForText(scope, UsageSearchContext.IN_STRINGS, true, frameworkSpecificProperty) {
          // Files that cannot be converted to a UFile are skipped, and the search continues.
          val uFile = PsiManager.getInstance(module.project).findFile(it).toUElement(UFile::class.java) ?: return@processCandidateFilesForText true
          val shouldStopSearch = tryRetrievePropertiesFromFile(uFile, properties)
          if (shouldStopSearch) result[uFile.sourcePsi.name] = properties
          return@processCandidateFilesForText !shouldStopSearch
        }
        if (stop) break
      }
      CachedValueProvider.Result.create(result, PsiModificationTracker.MODIFICATION_COUNT)
    }
  }

  /**
   * Reports whether the shared Properties is non-empty after the visit, which counts entries added
   * by this file.
   */
  fun tryRetrievePropertiesFromFile(uFile: UFile, properties: Properties): Boolean {
    uFile.accept(CallExpressionVisitor(properties))
    return properties.isNotEmpty()
  }
}
