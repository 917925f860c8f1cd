package com.intellij.jpa.jpb.model.properties.impl

import com.intellij.jpa.jpb.model.properties.PropertySource
import com.intellij.lang.properties.IProperty
import com.intellij.psi.PsiElement
import org.jetbrains.yaml.psi.YAMLFile

/** The properties of a whole YAML file as one source: the first document that holds a key gives its value. */
data class YamlLegacyPropertiesFileSource(val yamlFile: YAMLFile) : PropertySource {
    override val rootElement: PsiElement
        get() = yamlFile

    override fun findProperty(key: String): IProperty? =
        yamlFile.documents.indices.firstNotNullOfOrNull { YamlPropertiesFileSource(yamlFile, it).findProperty(key) }
}
