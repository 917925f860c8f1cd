package com.intellij.jpa.jpb.model.properties

import com.intellij.jpa.jpb.model.properties.impl.PropertiesPropertySourceFactory
import com.intellij.jpa.jpb.model.properties.impl.YamlPropertySourceFactory
import com.intellij.lang.properties.IProperty
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

/**
 * Spring properties as one file gives them: a properties file, or one document of a YAML file. Keys are the flat
 * dotted keys Spring binds (`spring.jpa.show-sql`), however the file nests them.
 */
interface PropertySource {
    /** The element whose text holds the properties: the file, or the YAML document's top value. */
    val rootElement: PsiElement?

    fun findProperty(key: String): IProperty?

    fun getPropertyValue(key: String): String? = findProperty(key)?.value

    companion object {
        /** The sources of a file, from the first factory that supports it; none for a file of another kind. */
        fun create(psiFile: PsiFile): List<PropertySource> {
            val factories = listOf(PropertiesPropertySourceFactory(psiFile.project), YamlPropertySourceFactory(psiFile.project))
            return factories.firstOrNull { it.supports(psiFile) }?.getPropertySources(psiFile) ?: emptyList()
        }
    }
}
