// Stands in for the IDE host: bodies and constructors made where a Kotlin class has none; argument lists built from text.
@file:JvmName("KtPsiUtilsKt")

package org.jetbrains.kotlin.psi

fun KtClassOrObject.getOrCreateBody(): KtClassBody {
    body?.let { return it }
    addAfter(KtPsiFactory(project).createWhiteSpace(), lastChild)
    val body = KtParser.parse("class A {\n}", project, KtDeclaration::class.java).let { (it as KtClassOrObject).body!! }
    return add(body) as KtClassBody
}

fun KtClass.createPrimaryConstructorIfAbsent(): KtPrimaryConstructor {
    primaryConstructor?.let { return it }
    val constructor = (KtParser.parse("class A()", project, KtDeclaration::class.java) as KtClass).primaryConstructor!!
    val anchor = children.filterIsInstance<KtTypeParameterList>().firstOrNull() ?: nameIdentifier
    return addAfter(constructor, anchor) as KtPrimaryConstructor
}

/** Names in the file resolve as they would where the context is. */
fun KtFile.setAnalysisContext(context: com.intellij.psi.PsiElement?) {
    analysisContext = (context as? org.jetbrains.kotlin.asJava.elements.KtLightElement<*, *>)?.kotlinOrigin ?: context
}

/** Builds source text piece by piece. */
class BuilderByPattern<T> {
    internal val text = StringBuilder()

    fun appendFixedText(text: String) {
        this.text.append(text)
    }
}

fun KtPsiFactory.buildValueArgumentList(build: BuilderByPattern<KtValueArgumentList>.() -> Unit): KtValueArgumentList =
    createCallArguments(BuilderByPattern<KtValueArgumentList>().apply(build).text.toString())
