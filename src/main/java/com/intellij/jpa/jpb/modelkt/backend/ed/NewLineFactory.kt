/*
 * Creates newline elements through the writer's element factory, passing the integer argument
 * straight through.
 */
package com.intellij.jpa.jpb.modelkt.backend.ed

import com.intellij.psi.PsiElement

internal class NewLineFactory(private val writer: KtEntityWriter) : (Int) -> PsiElement {
    override fun invoke(it: Int) = writer.elementFactory.createNewLine(it)
}
