/*
 * Adapts an already existing PSI element to the ExpressionBuilder interface, keeping it behind a
 * smart pointer so both methods return the element as it currently resolves.
 */
package com.intellij.jpa.jpb.model.psibuilder.common

import com.intellij.jpa.jpb.model.psibuilder.interfaces.ExpressionBuilder
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.refactoring.suggested.createSmartPointer

class ExistingExpressionBuilder(expression: PsiElement) : ExpressionBuilder {
    private var existingExpression: SmartPsiElementPointer<PsiElement> = expression.createSmartPointer()

    /**
     * The !! throws a NullPointerException once the smart pointer no longer resolves to an
     * element.
     */
    override fun buildText(): String = existingExpression.element!!.text

    override fun buildPsiElement(project: Project): PsiElement = existingExpression.element!!
}
