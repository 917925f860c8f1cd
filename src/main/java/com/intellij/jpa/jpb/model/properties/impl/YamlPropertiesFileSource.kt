package com.intellij.jpa.jpb.model.properties.impl

import com.intellij.jpa.jpb.model.properties.PropertySource
import com.intellij.lang.properties.IProperty
import com.intellij.psi.PsiElement
import org.jetbrains.yaml.psi.YAMLFile
import org.jetbrains.yaml.psi.YAMLMapping
import org.jetbrains.yaml.psi.YAMLScalar
import org.jetbrains.yaml.psi.YAMLValue

/**
 * The properties of one document of a YAML file (the first is 0). A key is the path of mapping keys to a scalar value,
 * joined with dots; a mapping key may hold dots itself (`org.hibernate.envers.audit_table_suffix: _AUD`).
 */
data class YamlPropertiesFileSource(val yamlFile: YAMLFile, val documentIndex: Int) : PropertySource {
    override val rootElement: PsiElement?
        get() = yamlFile.documents.getOrNull(documentIndex)?.topLevelValue

    override fun findProperty(key: String): IProperty? = findProperty(rootElement as? YAMLValue, "", key)

    private fun findProperty(value: YAMLValue?, path: String, key: String): IProperty? {
        if (value is YAMLScalar) return if (path == key) YamlProperty(key, value.textValue) else null
        for (keyValue in (value as? YAMLMapping)?.keyValues.orEmpty()) {
            val keyPath = if (path.isEmpty()) keyValue.keyText else "$path.${keyValue.keyText}"
            if (key == keyPath || key.startsWith("$keyPath.")) findProperty(keyValue.value, keyPath, key)?.let { return it }
        }
        return null
    }

    private class YamlProperty(private val key: String, private val value: String) : IProperty {
        override fun getKey(): String = key

        override fun getValue(): String = value
    }
}
