/*
 * Turns a YAML PSI file into property sources: one per YAML document, identified by its zero-based
 * index, or, on the deprecated path, a single source for the whole file.
 */
package com.intellij.jpa.jpb.model.properties.impl

import com.intellij.jpa.jpb.model.properties.PropertySource
import com.intellij.jpa.jpb.model.properties.PropertySourceFactory
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import org.jetbrains.yaml.psi.YAMLFile

/**
 * Provides a [PropertySource] for each document of a YAML file
 */
class YamlPropertySourceFactory(val project: Project) : PropertySourceFactory {

    override fun supports(psiFile: PsiFile): Boolean = psiFile is YAMLFile

    override fun getPropertySources(psiFile: PsiFile): List<PropertySource> {
        // Both getters cast without checking, so callers must have got true from supports for this
        // file first.
        val yamlFile = psiFile as YAMLFile
        return yamlFile.documents.indices.map { YamlPropertiesFileSource(yamlFile, it) }
    }

    @Deprecated("Used only in legacy code. Should be replaced if possible.", ReplaceWith("getPropertySources(psiFile)"))
    override fun getPropertySource(psiFile: PsiFile): PropertySource = YamlLegacyPropertiesFileSource(psiFile as YAMLFile)
}
