// Stands in for the IDE host: makes Kotlin elements from text; each keeps the text it is given (its parts read as the stand-in parser reads them).
package org.jetbrains.kotlin.psi

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement

/**
 * markGenerated is kept but read nowhere; the public factory marks what it makes as generated when
 * it is set.
 */
class KtPsiFactory @JvmOverloads constructor(private val project: Project, val markGenerated: Boolean = true) {
    private fun <T> parse(text: String, kind: Class<T>): T = kind.cast(KtParser.parse(text, project, kind))

    fun createNewLine(lineBreaks: Int = 1): PsiElement = KtParser.whiteSpace("\n".repeat(lineBreaks), project)

    fun createWhiteSpace(text: String = " "): PsiElement = KtParser.whiteSpace(text, project)

    fun createComment(text: String): PsiComment = parse(text, LeafPsiElement.Comment::class.java)

    fun createCompanionObject(): KtObjectDeclaration = createDeclaration("companion object {\n}")

    @Suppress("UNCHECKED_CAST")
    fun <T : KtDeclaration> createDeclaration(text: String): T = parse(text, KtDeclaration::class.java) as T

    fun createParameter(text: String): KtParameter = createFunction("fun f($text)").valueParameters[0]

    fun createEQ(): PsiElement = LeafPsiElement(org.jetbrains.kotlin.lexer.KtTokens.EQ, "=")

    fun createPhysicalFile(fileName: String, text: String): KtFile = KtParser.parseFile(text, KtFile(fileName, null), project, true)

    fun createProperty(text: String): KtProperty = parse(text, KtProperty::class.java)

    fun createFunction(text: String): KtNamedFunction = parse(text, KtNamedFunction::class.java)

    fun createAnnotationEntry(text: String): KtAnnotationEntry = parse(text, KtAnnotationEntry::class.java)

    fun createType(text: String): KtTypeReference = parse(text, KtTypeReference::class.java)

    fun createExpression(text: String): KtExpression = parse(text, KtExpression::class.java)

    fun createArgument(text: String): KtValueArgument = parse(text, KtValueArgument::class.java)

    fun createArgument(expression: KtExpression?, name: org.jetbrains.kotlin.name.Name?): KtValueArgument =
        createArgument((name?.let { it.asString() + " = " } ?: "") + (expression?.text ?: ""))

    fun createTypeArguments(text: String): KtTypeArgumentList =
        (parse("f$text()", KtExpression::class.java) as KtCallExpression).typeArgumentList!!

    fun createCallArguments(text: String): KtValueArgumentList = parse(text, KtValueArgumentList::class.java)

    fun createSuperTypeEntry(text: String): KtSuperTypeEntry = parse(text, KtSuperTypeListEntry::class.java) as KtSuperTypeEntry

    fun createSuperTypeCallEntry(text: String): KtSuperTypeCallEntry = parse(text, KtSuperTypeListEntry::class.java) as KtSuperTypeCallEntry

    companion object {
        /**
         * Takes only the project from the context; the public factory also makes its files resolve
         * names as they would at the context.
         */
        @JvmStatic
        fun contextual(context: PsiElement): KtPsiFactory = KtPsiFactory(context.project)
    }
}
