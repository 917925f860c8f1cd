/*
 * Collects database connection settings from properties files in the module and its dependencies,
 * and groups them by file name. findPossiblePropertyFilesCandidates keeps only the properties
 * files that contain at least one marker word. getPropertyProfiles then tests each key regex
 * against those files and stores the first match under its converted key. The result is cached per
 * module and recomputed only when properties-language PSI changes.
 */
package com.intellij.jpa.model.implicit

import com.intellij.jpa.PersistenceUnitPropertiesProvider
import com.intellij.lang.properties.IProperty
import com.intellij.lang.properties.PropertiesFileType
import com.intellij.lang.properties.PropertiesLanguage
import com.intellij.lang.properties.psi.PropertiesFile
import com.intellij.openapi.module.Module
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ModificationTracker
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.search.FileTypeIndex
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.PsiSearchHelper
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.util.CommonProcessors
import java.util.Properties
import kotlin.text.Regex
import kotlin.sequences.Sequence

private class ApplicationPropertiesProvider : PersistenceUnitPropertiesProvider {

  override fun getPropertyProfiles(module: Module): Map<String, Properties> {
    val project = module.project
    // Computed lazily on first request for this module, then served from the cache until the
    // tracker returned at the end changes.
    return CachedValuesManager.getManager(project).getCachedValue(module) {
      val result = mutableMapOf<String, Properties>()
      val possibleUnits = findPossiblePropertyFilesCandidates(module)
      for (possibleUnit in possibleUnits) {
        ProgressManager.checkCanceled()
        val properties = Properties()
        // Each pattern contributes at most one property per file, so a file's Properties never
        // holds more entries than there are patterns.
        for (propKeyRegex in FrameworkSpecificUnitOptions.allKeyValuesRegexSet.keys) {
          findPropertyByKeyPattern(propKeyRegex, possibleUnit)?.run {
            // A property without a key or a value is skipped rather than stored under a null key or value.
            val key = key?.toJpaNotation() ?: return@run
            properties[key] = value?.substituteDefaultUrlValues(module) ?: return@run
          }
        }
        // Files with no matching property are left out. Because results are keyed by bare file
        // name, a later file with the same name replaces an earlier one.
        if (properties.isNotEmpty()) result[possibleUnit.containingFile.name] = properties
      }
      CachedValueProvider.Result.create(result, project.getPropertiesModificationTracker())
    }
  }

  private fun findPossiblePropertyFilesCandidates(module: Module): Sequence<PropertiesFile> {
    val project = module.project
    val collectProcessor = CommonProcessors.CollectProcessor<PsiFile>()
    // The word search is limited to properties-type files, so the marker words never pull in Java
    // or other sources.
    val scope = GlobalSearchScope.filesScope(
        project,
        FileTypeIndex.getFiles(PropertiesFileType.INSTANCE, GlobalSearchScope.moduleWithDependenciesScope(module)))
    // Every marker search adds to the same collector, so a file containing any one marker word
    // becomes a candidate.
    for (key in FrameworkSpecificUnitOptions.markerKeysSet) {
      ProgressManager.checkCanceled()
      PsiSearchHelper.getInstance(project)
          .processAllFilesWithWord(key, scope, collectProcessor, true)
    }
    return collectProcessor.results.asSequence().filterIsInstance<PropertiesFile>()
  }

  /**
   * Returns the first property, in file order, whose whole key matches the pattern. Properties
   * with a null key are skipped. For example, "datasources.*.url" matches
   * "datasources.default.url".
   */
  private fun findPropertyByKeyPattern(keyPattern: Regex, propertiesFile: PropertiesFile): IProperty? {
    for (property in propertiesFile.properties) {
      if (property.key?.matches(keyPattern) == true) {
        return property
      }
    }
    return null
  }

  /**
   * This tracker ignores edits to non-properties files, so those edits leave the cached profiles
   * in place.
   */
  private fun Project.getPropertiesModificationTracker(): ModificationTracker {
    val psiManager = PsiManager.getInstance(this)
    return psiManager.modificationTracker.forLanguage(PropertiesLanguage.INSTANCE)
  }
}
