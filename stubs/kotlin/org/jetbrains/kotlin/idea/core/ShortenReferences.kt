// Stands in for the IDE host: qualified class names in Kotlin code written short, with an import where one is needed and no other class takes the name.
package org.jetbrains.kotlin.idea.core

import org.jetbrains.kotlin.idea.KotlinResolver
import org.jetbrains.kotlin.psi.KtClassOrObject
import org.jetbrains.kotlin.psi.KtDotQualifiedExpression
import org.jetbrains.kotlin.psi.KtElement
import org.jetbrains.kotlin.psi.KtExpression
import org.jetbrains.kotlin.psi.KtFile
import org.jetbrains.kotlin.psi.KtNameReferenceExpression
import org.jetbrains.kotlin.psi.KtParser
import org.jetbrains.kotlin.psi.KtPsiFactory
import org.jetbrains.kotlin.psi.KtTreeNode
import org.jetbrains.kotlin.psi.KtUserType

/**
 * Visits every node under the element and takes each outermost qualified type or dotted
 * expression. Where its short class name already means the same class, or can be imported without
 * a clash, it drops the qualifier and files the import in name order.
 */
class ShortenReferences private constructor() {
    /** Shortens the names within the element; returns it. */
    fun process(element: KtElement): KtElement {
        val file = element.containingFile as? KtFile ?: return element
        for (node in nodes(element as KtTreeNode)) {
            if (node.parent == null) continue
            when (node) {
                is KtUserType -> if (node.parent !is KtUserType) shortenType(node, file)
                is KtDotQualifiedExpression -> if (node.parent !is KtDotQualifiedExpression) shortenExpression(node, file)
            }
        }
        return element
    }

    private fun nodes(node: KtTreeNode): List<KtTreeNode> = listOf(node) + node.kids().flatMap(::nodes)

    private fun shortenType(type: KtUserType, file: KtFile) {
        val chain = generateSequence(type) { it.qualifier }.toList().reversed()
        val index = classIndex(chain.map { it.referencedName }) ?: return
        if (index == 0 || !canShorten(chain.take(index + 1).joinToString(".") { it.referencedName }, file)) return
        val classType = chain[index]
        val qualifier = classType.qualifier ?: return
        val nameStart = classType.kids().indexOf(classType.referenceExpression as KtTreeNode)
        if (qualifier.parent != null) for (kid in classType.kids().subList(0, nameStart).toList()) kid.delete()
    }

    private fun shortenExpression(expression: KtDotQualifiedExpression, file: KtFile) {
        val chain = generateSequence<KtExpression>(expression) { (it as? KtDotQualifiedExpression)?.receiverExpression }.toList().reversed()
        val names = chain.map { ((it as? KtDotQualifiedExpression)?.selectorExpression ?: it) as? KtNameReferenceExpression }
        val segments = names.takeWhile { it != null }.map { it!!.referencedName }
        val index = classIndex(segments) ?: return
        if (index == 0 || !canShorten(segments.take(index + 1).joinToString("."), file)) return
        chain[index].replace(KtPsiFactory(file.project).createExpression(segments[index]))
    }

    /** Where the class begins in a qualified name: its first capitalized segment after lower-case package segments. */
    private fun classIndex(segments: List<String>): Int? {
        // The class segment is found by capitalization alone, so a lower-case class name or a
        // capitalized package segment stays qualified, unlike the Kotlin plugin, which resolves
        // the reference.
        val index = segments.indexOfFirst { it.firstOrNull()?.isUpperCase() == true }
        return index.takeIf { it > 0 && segments.take(it).all { s -> s.firstOrNull()?.isLowerCase() == true } }
    }

    private fun canShorten(fqn: String, file: KtFile): Boolean {
        val short = fqn.substringAfterLast('.')
        val taken = KotlinResolver.resolveClass(short, file)
        if (taken == fqn) return true
        if (taken != null && (file.importDirectives.any { !it.isAllUnder && (it.aliasName ?: it.importedFqName?.shortName()?.asString()) == short }
                              || file.declarations.any { it is KtClassOrObject && it.name == short }
                              || KotlinResolver.exists(file.packageFqName.child(short).asString(), file.project))) return false
        addImport(file, fqn)
        return true
    }

    private fun addImport(file: KtFile, fqn: String) {
        val parsed = KtParser.parseFile("import $fqn", KtFile(), file.project, true)
        val list = file.importList
        if (list == null) {
            val anchor = file.packageDirective
            if (anchor != null) file.addAfter(parsed.importList!!, anchor) else file.addBefore(parsed.importList!!, file.firstChild)
            return
        }
        val imports = list.imports
        val before = imports.firstOrNull { (it.importedFqName?.asString() ?: "") > fqn }
        if (before != null) list.addBefore(parsed.importDirectives[0], before) else list.addAfter(parsed.importDirectives[0], imports.lastOrNull())
    }

    companion object {
        @JvmField
        val DEFAULT = ShortenReferences()
    }
}
