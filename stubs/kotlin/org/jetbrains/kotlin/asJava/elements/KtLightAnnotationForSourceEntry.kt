// Stands in for the IDE host: a Kotlin annotation (or an annotation nested in one's arguments) as a Java annotation: its class, its attribute values.
package org.jetbrains.kotlin.asJava.elements

import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiAnnotationMemberValue
import com.intellij.psi.PsiAnnotationParameterList
import com.intellij.psi.PsiArrayInitializerMemberValue
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiLiteralExpression
import com.intellij.psi.PsiNameValuePair
import com.intellij.psi.PsiType
import org.jetbrains.kotlin.idea.KotlinResolver
import org.jetbrains.kotlin.psi.KtAnnotationEntry
import org.jetbrains.kotlin.psi.KtCallElement
import org.jetbrains.kotlin.psi.KtCallExpression
import org.jetbrains.kotlin.psi.KtCollectionLiteralExpression
import org.jetbrains.kotlin.psi.KtConstantExpression
import org.jetbrains.kotlin.psi.KtExpression
import org.jetbrains.kotlin.psi.KtStringTemplateExpression
import org.jetbrains.kotlin.psi.KtValueArgument

class KtLightAnnotationForSourceEntry(override val kotlinOrigin: KtCallElement, private val owner: PsiElement?) :
    KtLightElementBase(kotlinOrigin), PsiAnnotation, KtLightElement<KtCallElement, PsiAnnotation> {
    override fun getParent(): PsiElement? = owner

    /** Deletes the Kotlin annotation it stands for. */
    override fun delete() = kotlinOrigin.delete()

    override fun getQualifiedName(): String? {
        val name = (kotlinOrigin as? KtAnnotationEntry)?.typeReference?.text ?: (kotlinOrigin as KtCallExpression).calleeExpression?.text
        return name?.let { KotlinResolver.resolveClass(it, kotlinOrigin) }
    }

    private fun argument(name: String?): KtValueArgument? {
        // Only a named argument, or an unnamed one standing for value, is found; Kotlin binds
        // positional arguments to parameters by order, so the second positional argument of @A(1,
        // 2) is never found here.
        val names = if (name == null || name == "value") setOf(null, "value") else setOf(name)
        return kotlinOrigin.valueArguments.firstOrNull { it.getArgumentName()?.asName?.asString() in names }
    }

    override fun findDeclaredAttributeValue(attributeName: String?): PsiAnnotationMemberValue? =
        argument(attributeName)?.getArgumentExpression()?.let { value(it, this) }

    /** Its argument list; without one, empty as a Java annotation's is. */
    override fun getParameterList(): PsiAnnotationParameterList = object : KtLightElementBase(kotlinOrigin.valueArgumentList ?: kotlinOrigin), PsiAnnotationParameterList {
        override fun getText(): String = this@KtLightAnnotationForSourceEntry.kotlinOrigin.valueArgumentList?.text ?: ""

        override fun getAttributes(): Array<PsiNameValuePair> = this@KtLightAnnotationForSourceEntry.kotlinOrigin.valueArguments.map { argument ->
            object : KtLightElementBase(argument), PsiNameValuePair {
                override fun getName(): String? = argument.getArgumentName()?.asName?.asString()
                override fun getValue(): PsiAnnotationMemberValue? = argument.getArgumentExpression()?.let { value(it, this@KtLightAnnotationForSourceEntry) }
            }
        }.toTypedArray()
    }

    internal companion object {
        /** A value as Java sees it: a literal, an array, a nested annotation, else an expression by its text. */
        fun value(expression: KtExpression, parent: PsiElement): PsiAnnotationMemberValue = when {
            expression is KtCollectionLiteralExpression -> array(expression, expression.innerExpressions, parent)
            expression is KtCallExpression && expression.calleeExpression?.text == "arrayOf" ->
                array(expression, expression.valueArguments.mapNotNull { it.getArgumentExpression() }, parent)
            expression is KtCallExpression -> KtLightAnnotationForSourceEntry(expression, parent)
            expression is KtStringTemplateExpression && !expression.hasInterpolation() || expression is KtConstantExpression ->
                object : KtLightElementBase(expression), PsiLiteralExpression {
                    override fun getParent(): PsiElement = parent
                    override fun getValue(): Any? = literal(expression.text)
                    // Null here, whereas a Java literal's type is that of its value, such as int
                    // or String.
                    override fun getType(): PsiType? = null
                }
            else -> object : KtLightElementBase(expression), PsiAnnotationMemberValue {
                override fun getParent(): PsiElement = parent
            }
        }

        fun array(expression: KtExpression, items: List<KtExpression>, parent: PsiElement): PsiAnnotationMemberValue =
            object : KtLightElementBase(expression), PsiArrayInitializerMemberValue {
                override fun getParent(): PsiElement = parent
                override fun getInitializers(): Array<PsiAnnotationMemberValue> = items.map { value(it, this) }.toTypedArray()
            }

        fun literal(text: String): Any? = when {
            text.startsWith("\"\"\"") -> text.removeSurrounding("\"\"\"")
            text.startsWith("\"") -> com.intellij.openapi.util.text.StringUtil.unescapeStringCharacters(text.removeSurrounding("\""))
            text == "true" || text == "false" -> text.toBoolean()
            text == "null" -> null
            text.startsWith("'") -> com.intellij.openapi.util.text.StringUtil.unescapeStringCharacters(text.removeSurrounding("'")).firstOrNull()
            // Only decimal text is parsed: 0x10, 0b1 or 1u give null here rather than the number
            // the compiler gives them.
            text.endsWith("L") -> text.dropLast(1).replace("_", "").toLongOrNull()
            else -> text.replace("_", "").toIntOrNull() ?: text.toDoubleOrNull()
        }
    }
}
