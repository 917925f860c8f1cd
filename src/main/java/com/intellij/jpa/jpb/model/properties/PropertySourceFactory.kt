package com.intellij.jpa.jpb.model.properties

import com.intellij.psi.PsiFile

/** Makes the property sources of the files of one kind. */
interface PropertySourceFactory {
    fun supports(psiFile: PsiFile): Boolean

    fun getPropertySources(psiFile: PsiFile): List<PropertySource>

    /** The file as a single source. */
    @Deprecated("Used only in legacy code. Should be replaced if possible.", ReplaceWith("getPropertySources(psiFile)"))
    fun getPropertySource(psiFile: PsiFile): PropertySource
}
