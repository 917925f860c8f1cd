package com.intellij.jpa.jpb.model.action.creation.customType

import com.intellij.jpa.jpb.model.model.SourceLanguage
import com.intellij.psi.PsiDirectory

/** What the custom-type generator writes: a Hibernate type for a Java type stored as an SQL type (a JDBC type name). */
class CustomTypeCreationInfo(
    val language: SourceLanguage,
    val directory: PsiDirectory,
    val className: String,
    val entityTypeFqn: String,
    val parametrized: Boolean,
    val sqlType: String,
)
