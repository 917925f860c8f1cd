// Stands in for the IDE host: shortens qualified class names in Kotlin code to their simple names, importing the classes where the simple name does not already stand for them; a name that would clash stays qualified.
package org.jetbrains.kotlin.idea.core

import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import org.jetbrains.kotlin.lexer.KtTokens
import org.jetbrains.kotlin.psi.KtCallExpression
import org.jetbrains.kotlin.psi.KtDotQualifiedExpression
import org.jetbrains.kotlin.psi.KtElement
import org.jetbrains.kotlin.psi.KtImportList
import org.jetbrains.kotlin.psi.KtNameReferenceExpression
import org.jetbrains.kotlin.psi.KtNameResolver
import org.jetbrains.kotlin.psi.KtPackageDirective
import org.jetbrains.kotlin.psi.KtPsiFactory
import org.jetbrains.kotlin.psi.KtUserType

class ShortenReferences private constructor() {
    fun process(element: KtElement): KtElement {
        if (PsiTreeUtil.getParentOfType(element, KtImportList::class.java, KtPackageDirective::class.java) != null) return element
        val types = PsiTreeUtil.findChildrenOfType(element, KtUserType::class.java) + listOfNotNull(element as? KtUserType)
        types.forEach(::shortenType)
        val expressions = (PsiTreeUtil.findChildrenOfType(element, KtDotQualifiedExpression::class.java) + listOfNotNull(element as? KtDotQualifiedExpression))
            .filter { (it.parent as? KtDotQualifiedExpression)?.receiverExpression != it }
        expressions.forEach(::shortenExpression)
        return element
    }

    /** Whether the simple name may stand for the class where the element is: it does already, or an import of it makes it do. */
    private fun canShorten(context: KtElement, classFqn: String): Boolean {
        val simpleName = classFqn.substringAfterLast('.')
        return when (KtNameResolver.resolveClass(context, simpleName)) {
            classFqn -> true
            null -> true.also { KtNameResolver.addImport(context.containingKtFile, classFqn) }
            else -> false
        }
    }

    /** How many leading names are the package of the class that the names stand for; 0 when they stand for none. */
    private fun packageLength(context: KtElement, names: List<String>): Int =
        (1 until names.size).firstOrNull { KtNameResolver.findClass(context.project, names.take(it + 1).joinToString(".")) != null } ?: 0

    private fun shortenType(type: KtUserType) {
        val names = type.qualifiedText.split('.')
        val packageLength = packageLength(type, names)
        if (packageLength == 0 || !canShorten(type, names.take(packageLength + 1).joinToString("."))) return
        var removed = 0
        var child: PsiElement? = type.firstChild
        while (child != null && removed < 2 * packageLength) {
            val next = child.nextSibling
            if (child.node?.elementType == KtTokens.IDENTIFIER || child.node?.elementType == KtTokens.DOT) removed++
            child.delete()
            child = next
        }
    }

    private fun shortenExpression(expression: KtDotQualifiedExpression) {
        val chain = generateSequence(expression) { it.receiverExpression as? KtDotQualifiedExpression }.toList().reversed()
        val first = chain.first().receiverExpression as? KtNameReferenceExpression ?: return
        val names = listOf(first.referencedName) + chain.map {
            when (val selector = it.selectorExpression) {
                is KtNameReferenceExpression -> selector.referencedName
                is KtCallExpression -> (selector.calleeExpression as? KtNameReferenceExpression)?.referencedName ?: return
                else -> return
            }
        }
        val packageLength = packageLength(expression, names)
        if (packageLength == 0 || !canShorten(expression, names.take(packageLength + 1).joinToString("."))) return
        val classExpression = chain[packageLength - 1]
        classExpression.replace(KtPsiFactory(expression.project).createExpression(classExpression.selectorExpression!!.text))
    }

    companion object {
        @JvmField
        val DEFAULT = ShortenReferences()
    }
}
