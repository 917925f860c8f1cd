package com.intellij.jpa.jpb.model.action.creation.converter

import com.intellij.jpa.jpb.model.model.SourceLanguage
import com.intellij.psi.PsiDirectory

/** What the converter generator writes: an AttributeConverter between an attribute's type and a column's. */
class JpaConverterCreationInfo(
    val language: SourceLanguage,
    val className: String,
    val directory: PsiDirectory,
    val autoApply: Boolean,
    val entityTypeFqn: String,
    val dbTypeFqn: String,
)
