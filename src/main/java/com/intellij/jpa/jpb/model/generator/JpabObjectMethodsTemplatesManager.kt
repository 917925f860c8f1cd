package com.intellij.jpa.jpb.model.generator

import com.intellij.jpa.jpb.model.model.SourceLanguage
import org.jetbrains.java.generate.template.TemplateResource

/**
 * The Velocity templates of generated object methods, one per source language, kept beside this class.
 */
object JpabObjectMethodsTemplatesManager {
  fun getToStringTemplate(language: SourceLanguage): TemplateResource {
    val fileName = "toString.${language.name.lowercase()}.vm"
    val text = javaClass.getResource(fileName)?.readText() ?: error("No toString template for $language")
    return TemplateResource(fileName, text)
  }
}
