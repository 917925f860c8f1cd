// Stands in for the IDE host: helpers over Kotlin PSI: offsets, siblings, containing class, members by name, modifiers.
package org.jetbrains.kotlin.psi.psiUtil

import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.util.PsiTreeUtil
import org.jetbrains.kotlin.lexer.KtTokens
import org.jetbrains.kotlin.psi.KtClass
import org.jetbrains.kotlin.psi.KtClassOrObject
import org.jetbrains.kotlin.psi.KtElement
import org.jetbrains.kotlin.psi.KtModifierListOwner
import org.jetbrains.kotlin.psi.KtNamedDeclaration
import org.jetbrains.kotlin.psi.KtNamedFunction
import org.jetbrains.kotlin.psi.KtProperty

val PsiElement.startOffset: Int
    get() = textRange.startOffset

/** The sibling before it that is not white space or a comment (or itself, when asked and it is not). */
fun PsiElement.getPrevSiblingIgnoringWhitespace(withItself: Boolean = false): PsiElement? {
    var sibling: PsiElement? = if (withItself) this else prevSibling
    while (sibling is PsiWhiteSpace || sibling is PsiComment) sibling = sibling.prevSibling
    return sibling
}

fun KtElement.containingClass(): KtClass? = PsiTreeUtil.getParentOfType(this, KtClass::class.java, true)

fun KtClassOrObject.findFunctionByName(name: String): KtNamedDeclaration? =
    declarations.firstOrNull { it is KtNamedFunction && it.name == name } as KtNamedDeclaration?

/** A property of the body, else a property parameter of the primary constructor. */
fun KtClassOrObject.findPropertyByName(name: String): KtNamedDeclaration? =
    declarations.firstOrNull { it is KtProperty && it.name == name } as KtNamedDeclaration?
    ?: primaryConstructorParameters.firstOrNull { it.hasValOrVar() && it.name == name }

fun KtModifierListOwner.isPrivate(): Boolean = hasModifier(KtTokens.PRIVATE_KEYWORD)

/** The modality keyword written (final, open, abstract, sealed). */
fun KtModifierListOwner.modalityModifier(): PsiElement? =
    modifierList?.node?.getChildren(null)?.firstOrNull { it.text in setOf("final", "open", "abstract", "sealed") }?.psi
