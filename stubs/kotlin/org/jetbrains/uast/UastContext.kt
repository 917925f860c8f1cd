// Stands in for the IDE host: conversions between PSI and UAST.
package org.jetbrains.uast

import com.intellij.psi.PsiElement
import org.jetbrains.uast.java.JavaUElements
import org.jetbrains.uast.kotlin.KotlinUElements

fun PsiElement?.toUElement(): UElement? = KotlinUElements.convert(this) ?: JavaUElements.convert(this)

@Suppress("UNCHECKED_CAST")
fun <T : UElement> PsiElement?.toUElement(cls: Class<out T>): T? = toUElement()?.takeIf { cls.isInstance(it) } as T?

@Suppress("UNCHECKED_CAST")
fun <T : UElement> PsiElement?.toUElementOfExpectedTypes(vararg classes: Class<out T>): T? =
  toUElement()?.takeIf { element -> classes.isEmpty() || classes.any { it.isInstance(element) } } as T?

/** The nearest UAST element of a kind at or above this PSI element (strictly above when [strict]). */
@JvmOverloads
@Suppress("UNCHECKED_CAST")
fun <T : UElement> PsiElement?.getUastParentOfType(parentClass: Class<out UElement>, strict: Boolean = false): T? {
  var element = if (strict) this?.parent else this
  while (element != null) {
    val converted = element.toUElement()
    if (converted != null && parentClass.isInstance(converted)) return converted as T
    element = element.parent
  }
  return null
}

inline fun <reified T : UElement> PsiElement?.toUElementOfType(): T? = toUElement(T::class.java)

/** The value of a string literal; null for any other expression. */
fun UExpression.evaluateString(): String? = (this as? ULiteralExpression)?.value as? String
