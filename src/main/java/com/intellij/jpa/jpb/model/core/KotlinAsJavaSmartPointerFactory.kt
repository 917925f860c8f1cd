package com.intellij.jpa.jpb.model.core

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer

/**
 * Smart pointers to the Java view of classes written in another language (light classes), which the IDE may make anew:
 * such a pointer keeps the source element and gives its current Java view.
 */
interface KotlinAsJavaSmartPointerFactory {
    fun createPointer(psiClass: PsiClass): SmartPsiElementPointer<PsiClass>

    /** A pointer whose element is the current Java view of the element, or null where the filter refuses it. */
    fun createPointer(psiElement: PsiElement, lightElementFilter: (PsiElement) -> Boolean): SmartPsiElementPointer<PsiElement>

    companion object {
        private val EP_NAME = ExtensionPointName.create<KotlinAsJavaSmartPointerFactory>("com.intellij.jpa.kotlinAsJavaSmartPointerFactory")

        /** A class that is its own source (a Java class) gets a plain pointer; a light class the registered factory's. */
        fun createPointer(psiClass: PsiClass): SmartPsiElementPointer<PsiClass> {
            val factory = if (psiClass.navigationElement === psiClass) null else EP_NAME.extensionList.firstOrNull()
            return factory?.createPointer(psiClass) ?: SmartPointerManager.createPointer(psiClass)
        }
    }
}
