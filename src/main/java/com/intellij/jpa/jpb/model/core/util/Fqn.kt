package com.intellij.jpa.jpb.model.core.util

import com.intellij.psi.PsiArrayType
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiType

/**
 * A fully qualified type name, with its type arguments: `java.util.List<com.example.Pet>`.
 */
class Fqn private constructor(val packageName: String?, val className: String, val typeArguments: List<Fqn>) {
  /** The name without type arguments, as code outside the class writes it. */
  val externalFullName: String
    get() = if (packageName.isNullOrEmpty()) className else "$packageName.$className"

  /** The type of the elements, for a collection or array type; else this type. */
  val inner: Fqn
    get() = typeArguments.lastOrNull() ?: this

  override fun equals(other: Any?): Boolean = other is Fqn && other.toString() == toString()

  override fun hashCode(): Int = toString().hashCode()

  override fun toString(): String =
    if (typeArguments.isEmpty()) externalFullName else externalFullName + typeArguments.joinToString(", ", "<", ">")

  companion object {
    @JvmField
    val OBJECT: Fqn = ofFullName("java.lang.Object")

    /** Parses a canonical type name; the package is the leading part of lower-case segments. */
    @JvmStatic
    fun ofFullName(name: String): Fqn {
      val text = name.trim()
      val start = text.indexOf('<')
      val raw = if (start < 0) text else text.substring(0, start)
      val arguments = if (start < 0) emptyList() else splitArguments(text.substring(start + 1, text.lastIndexOf('>'))).map { ofFullName(it) }
      val segments = raw.split('.')
      val packageSegments = segments.dropLast(1).takeWhile { it.firstOrNull()?.isLowerCase() == true }
      val className = segments.drop(packageSegments.size).joinToString(".")
      return Fqn(packageSegments.joinToString(".").ifEmpty { null }, className, arguments)
    }

    /** The type's name, an array as a collection of its component type; null for a type without a name. */
    @JvmStatic
    fun ofType(type: PsiType, context: PsiElement?, contextClass: PsiClass?): Fqn? {
      if (type is PsiArrayType) {
        val component = ofType(type.componentType, context, contextClass) ?: return null
        return Fqn(null, "Array", listOf(component))
      }
      val text = type.canonicalText
      return if (text.isBlank()) null else ofFullName(text.replace("? extends ", "").replace("? super ", ""))
    }

    private fun splitArguments(text: String): List<String> {
      val result = mutableListOf<String>()
      var depth = 0
      var start = 0
      for ((i, c) in text.withIndex()) {
        when (c) {
          '<' -> depth++
          '>' -> depth--
          ',' -> if (depth == 0) {
            result.add(text.substring(start, i))
            start = i + 1
          }
        }
      }
      result.add(text.substring(start))
      return result.filter { it.isNotBlank() }
    }
  }
}
