package com.intellij.jpa.jpb.model.psibuilder.interfaces

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement

/** Builds an expression of source code, as text or as PSI. */
interface ExpressionBuilder {
    fun buildText(): String

    fun buildPsiElement(project: Project): PsiElement
}
