// Stands in for the IDE host: Java elements that stand for Kotlin ones: their Kotlin origin, their place and text.
package org.jetbrains.kotlin.asJava.elements

import com.intellij.lang.ASTNode
import com.intellij.lang.Language
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiField
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiMember
import org.jetbrains.kotlin.idea.KotlinLanguage
import org.jetbrains.kotlin.psi.KtDeclaration
import org.jetbrains.kotlin.psi.KtElement

interface KtLightElement<out T : KtElement, out D : PsiElement> : PsiElement {
    val kotlinOrigin: T?
}

interface KtLightMember<out D : PsiMember> : PsiMember, KtLightElement<KtDeclaration, D>

interface KtLightField : PsiField, KtLightMember<PsiField>

/** A light element over a Kotlin element: its project, file, text and place are the Kotlin element's, and it navigates there. */
abstract class KtLightElementBase(private val origin: KtElement) : UserDataHolderBase(), PsiElement {
    open val kotlinOrigin: KtElement? get() = origin

    override fun getProject(): Project = origin.project

    override fun getLanguage(): Language = KotlinLanguage.INSTANCE

    override fun getChildren(): Array<PsiElement> = PsiElement.EMPTY_ARRAY

    override fun getParent(): PsiElement? = origin.parent

    override fun getFirstChild(): PsiElement? = null

    override fun getLastChild(): PsiElement? = null

    override fun getNextSibling(): PsiElement? = null

    override fun getPrevSibling(): PsiElement? = null

    override fun getContainingFile(): PsiFile? = origin.containingFile

    override fun getTextRange(): TextRange = origin.textRange

    override fun getText(): String = origin.text

    override fun getNode(): ASTNode? = null

    override fun getNavigationElement(): PsiElement = origin

    override fun isPhysical(): Boolean = origin.isPhysical

    override fun toString(): String = javaClass.simpleName + ":" + origin.text
}
