package com.intellij.jpa.jpb.model.properties.impl

import com.intellij.jpa.jpb.model.properties.PropertySource
import com.intellij.lang.properties.IProperty
import com.intellij.lang.properties.psi.PropertiesFile
import com.intellij.psi.PsiElement

/** The properties of a properties file; a key given twice is read where it first stands. */
data class PropertiesFileSource(val propertiesFile: PropertiesFile) : PropertySource {
    override val rootElement: PsiElement
        get() = propertiesFile

    override fun findProperty(key: String): IProperty? = propertiesFile.properties.firstOrNull { it.key == key }

    override fun toString(): String = propertiesFile.name
}
