/*
 * Registers JPQL as a language file type, linking the language to the jpql extension, a localized
 * description and the JPA facet icon.
 */
package com.intellij.jpa.ql

import com.intellij.openapi.fileTypes.LanguageFileType

import icons.JavaUltimateIcons

import javax.swing.Icon

object JpqlFileType : LanguageFileType(JpqlLanguage.JPQL) {

  override fun getName(): String = "JPA QL"

  override fun getDescription(): String = JpaQlBundle.message("label.jpa.query.language")

  override fun getDefaultExtension(): String = "jpql"

  override fun getIcon(): Icon = JavaUltimateIcons.Javaee.JpaFacet
}
