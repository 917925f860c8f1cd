// Stands in for the IDE host: the modality Kotlin gives a declaration without a modality keyword (no compiler plugins).
package org.jetbrains.kotlin.idea.core

import com.intellij.psi.util.PsiTreeUtil
import org.jetbrains.kotlin.lexer.KtModifierKeywordToken
import org.jetbrains.kotlin.lexer.KtTokens
import org.jetbrains.kotlin.psi.KtClassOrObject
import org.jetbrains.kotlin.psi.KtDeclaration
import org.jetbrains.kotlin.psi.KtDeclarationWithBody
import org.jetbrains.kotlin.psi.KtProperty

/** Final for classes and members; abstract for interfaces and their members without a body; open for overrides. */
fun KtDeclaration.implicitModality(): KtModifierKeywordToken {
    if (this is KtClassOrObject) return if (isInterface) KtTokens.ABSTRACT_KEYWORD else KtTokens.FINAL_KEYWORD
    val owner = PsiTreeUtil.getParentOfType(this, KtClassOrObject::class.java)
    if (owner != null && owner.isInterface) {
        val hasBody = (this as? KtDeclarationWithBody)?.hasBody() == true || (this is KtProperty && (initializer != null || getter != null))
        return if (hasBody) KtTokens.OPEN_KEYWORD else KtTokens.ABSTRACT_KEYWORD
    }
    return if (hasModifier(KtTokens.OVERRIDE_KEYWORD)) KtTokens.OPEN_KEYWORD else KtTokens.FINAL_KEYWORD
}
