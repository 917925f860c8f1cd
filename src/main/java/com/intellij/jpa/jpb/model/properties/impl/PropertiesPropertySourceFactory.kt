/*
 * Turns a properties file into exactly one property source; PropertySource.create tries this
 * factory before the YAML one.
 */
package com.intellij.jpa.jpb.model.properties.impl

import com.intellij.jpa.jpb.model.properties.PropertySource
import com.intellij.jpa.jpb.model.properties.PropertySourceFactory
import com.intellij.lang.properties.psi.PropertiesFile
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

/** Provides the one [PropertySource] of a properties file. */
class PropertiesPropertySourceFactory(val project: Project) : PropertySourceFactory {
    override fun supports(psiFile: PsiFile): Boolean = psiFile is PropertiesFile

    /**
     * Callers must check supports first, because the cast throws for any file that is not a
     * PropertiesFile.
     */
    override fun getPropertySources(psiFile: PsiFile): List<PropertySource> = listOf(PropertiesFileSource(psiFile as PropertiesFile))

    /**
     * Returns the same single source as getPropertySources, without the list around it.
     */
    @Deprecated("Used only in legacy code. Should be replaced if possible.", ReplaceWith("getPropertySources(psiFile)"))
    override fun getPropertySource(psiFile: PsiFile): PropertySource = PropertiesFileSource(psiFile as PropertiesFile)
}
