/*
 * Collects Spring property sources for a project from two places: application and application-*
 * files in .properties and YAML form found through the file-type index, and files named by
 * @PropertySource annotations on configuration classes. Every finder adds into one shared set, so
 * a source equal to one already found is kept once, and the set is returned as a list.
 * isPropertyFile separately decides whether a single PSI file looks like an application property
 * file.
 */
package com.intellij.jpa.jpb.model.backend.props

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.jpa.jpb.model.backend.config.SpringConfigurationSearch
import com.intellij.jpa.jpb.model.backend.ds.SpringDataSourceServiceEP
import com.intellij.jpa.jpb.model.properties.PropertySource
import com.intellij.jpa.jpb.model.properties.impl.PropertiesFileSource
import com.intellij.jpa.jpb.model.properties.impl.PropertiesPropertySourceFactory
import com.intellij.jpa.jpb.model.properties.impl.YamlPropertySourceFactory
import com.intellij.jpa.jpb.model.util.SearchHelper
import com.intellij.lang.Language
import com.intellij.lang.properties.PropertiesFileType
import com.intellij.lang.properties.psi.PropertiesFile
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.search.FileTypeIndex
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.GlobalSearchScopesCore
import org.apache.commons.compress.utils.FileNameUtils

@Service(Service.Level.PROJECT)
class SpringPropertiesConfiguration(val project: Project) {
    private val psiManager: PsiManager = PsiManager.getInstance(project)
    private val searchHelper: SearchHelper = SearchHelper.getInstance(project)

    companion object {
        val log = Logger.getInstance(SpringPropertiesConfiguration::class.java)

        @JvmStatic
        fun getInstance(project: Project): SpringPropertiesConfiguration {
            return project.getService(SpringPropertiesConfiguration::class.java)
        }
    }

    /**
     * Application files are searched across the whole project scope, but configuration classes
     * only in production sources.
     */
    fun loadAllPropertySources(): List<PropertySource> {
        val applicationPropertiesScope = GlobalSearchScope.projectScope(project)
        val configurationClassesScope = GlobalSearchScopesCore.projectProductionScope(project)

        return loadPropertySourcesFromScope(applicationPropertiesScope, configurationClassesScope)
    }

    fun loadPropertySourcesFromScope(
        applicationPropertiesScope: GlobalSearchScope,
        configurationClassesScope: GlobalSearchScope
    ): List<PropertySource> {
        // If either the Properties or the yaml language is not registered, nothing is loaded at
        // all, not even the other format.
        val propertiesFileType = findPropertiesFileType("Properties") ?: return listOf()
        val yamlFileType = findPropertiesFileType("yaml") ?: return listOf()

        val sources = mutableSetOf<PropertySource>()

        findApplicationFiles(propertiesFileType, sources, applicationPropertiesScope)
        findApplicationFiles(yamlFileType, sources, applicationPropertiesScope)
        findAllPropertySourcesInConfigurations(sources, configurationClassesScope)

        return sources.toList()
    }

    private fun findAllPropertySourcesInConfigurations(sources: MutableSet<PropertySource>, scope: GlobalSearchScope) {
        val configurationSearch = SpringConfigurationSearch.getInstance(project)
        // The callback returns true so the walk goes on over every configuration class in scope.
        configurationSearch.walkConfigurationClasses(scope) { configurationClass ->
            val propertySourceAnnotations = configurationClass.annotations.filter {
                it.qualifiedName == "org.springframework.context.annotation.PropertySource"
            }
            // Prefers the "value" attribute and falls back to the unnamed attribute; annotations
            // with neither yield no location.
            val locations = propertySourceAnnotations.mapNotNull {
                AnnotationUtil.getDeclaredStringAttributeValue(it, "value")
                    ?: AnnotationUtil.getDeclaredStringAttributeValue(it, null)
            }
                .map {
                    // For example "classpath:db.properties" becomes "db.properties"; other
                    // prefixes are kept as written.
                    it.removePrefix("classpath:")
                }
            val files = locations.mapNotNull {
                // Only locations ending in .properties, .yaml or .yml are looked up, in the
                // configuration class's resolve scope; a result that is not a PropertiesFile is
                // dropped.
                if (it.endsWith(".properties") || it.endsWith(".yaml") || it.endsWith(".yml")) {
                    searchHelper.findFile(it, PsiFile::class.java, configurationClass.resolveScope) as? PropertiesFile
                } else null
            }
            files.forEach { sources.add(PropertiesFileSource(it)) }
            true
        }
    }

    private fun findApplicationFiles(
        propertiesFileType: FileType,
        sources: MutableSet<PropertySource>,
        scope: GlobalSearchScope
    ) {
        // Returning true from the processor keeps the index scan going over every file of this
        // type in scope.
        FileTypeIndex.processFiles(propertiesFileType, { virtualFile ->
            val fileName = virtualFile.nameWithoutExtension
            // Matches on the name without extension, so "application-dev.yml" passes while
            // "myapplication.properties" does not.
            if (fileName == "application"
                || fileName.startsWith("application-")
            ) {

                val foundPsiFile = psiManager.findFile(virtualFile)
                if (foundPsiFile != null) {
                    // The factory is chosen by the file type passed in, so calls made with the
                    // yaml type go to YamlPropertySourceFactory.
                    if (propertiesFileType is PropertiesFileType) {
                        sources.addAll(PropertiesPropertySourceFactory(project).getPropertySources(foundPsiFile))
                    } else {
                        sources.addAll(YamlPropertySourceFactory(project).getPropertySources(foundPsiFile))
                    }
                }
            }
            true
        }, scope)
    }

    /**
     * Resolves the file type through the language registered under the given ID; returns null,
     * with an info log, when either the language or its associated file type is missing.
     */
    private fun findPropertiesFileType(languageId: String): FileType? {
        val lang = Language.findLanguageByID(languageId)
        if (lang == null) {
            log.info("$languageId language not found")
            return null
        }

        val fileType = lang.associatedFileType
        if (fileType == null) {
            log.info("$languageId file type not found")
        }

        return fileType
    }

    fun isPropertyFile(file: PsiFile): Boolean {
        // Looser than findApplicationFiles: any base name containing "application", such as
        // "my-application", passes if SpringDataSourceServiceEP has an extension for the file.
        val fileName = FileNameUtils.getBaseName(file.name)
        return fileName.contains("application")
                && SpringDataSourceServiceEP.extensionForFile(file) != null
    }

}
