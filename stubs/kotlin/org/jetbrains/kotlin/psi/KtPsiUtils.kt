// Stands in for the IDE host: Kotlin PSI helpers: argument lists built from text, a class body made when missing, the analysis context of a file made from text.
package org.jetbrains.kotlin.psi

import com.intellij.psi.PsiElement

/** Builds source text piece by piece: fixed text and the text of expressions. */
class BuilderByPattern<T> {
    internal val text = StringBuilder()

    fun appendFixedText(text: String) {
        this.text.append(text)
    }

    fun appendExpression(expression: KtExpression?) {
        expression?.let { text.append(it.text) }
    }
}

fun KtPsiFactory.buildValueArgumentList(build: BuilderByPattern<KtValueArgumentList>.() -> Unit): KtValueArgumentList =
    createCallArguments(BuilderByPattern<KtValueArgumentList>().apply(build).text.toString())

/** The body of the class; an empty one in braces is added when it has none. */
fun KtClassOrObject.getOrCreateBody(): KtClassBody {
    body?.let { return it }
    val file = KtPsiFactory(project).createPhysicalFile("body.kt", "class A {\n}")
    val body = (file.declarations[0] as KtClassOrObject).body!!
    add(KtPsiFactory(project).createWhiteSpace())
    return add(body) as KtClassBody
}

/** Names in the file resolve as they would where the context is. */
fun KtFile.setAnalysisContext(context: PsiElement?) {
    myAnalysisContext = (context as? org.jetbrains.kotlin.asJava.elements.KtLightElement<*, *>)?.kotlinOrigin ?: context
}
