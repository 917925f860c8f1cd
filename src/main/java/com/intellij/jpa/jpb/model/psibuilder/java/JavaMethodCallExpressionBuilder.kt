/*
 * Renders a method call as Java source text, then parses that same text into a PSI expression with
 * the project's element factory.
 */
package com.intellij.jpa.jpb.model.psibuilder.java

import com.intellij.jpa.jpb.model.psibuilder.interfaces.LambdaExpressionBuilder
import com.intellij.jpa.jpb.model.psibuilder.interfaces.MethodCallExpressionBuilder
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiElement

class JavaMethodCallExpressionBuilder : MethodCallExpressionBuilder() {
    override fun buildText(): String {
        // An owner of "this" gives an unqualified call: owner repo, name save and argument x give
        // repo.save(x), while owner this gives save(x).
        val methodOwnerRef = if (methodOwner == "this") "" else "$methodOwner."
        // Lambda arguments are asked for method-reference text instead of their plain text.
        return "$methodOwnerRef$methodName(${arguments.joinToString(", ") { if (it is LambdaExpressionBuilder) it.buildMethodReferenceTextIfPossible() else it.buildText() }})"
    }

    override fun buildPsiElement(project: Project): PsiElement {
        return JavaPsiFacade.getElementFactory(project).createExpressionFromText(buildText(), null)
    }

}
