package com.intellij.jpa.jpb.modelkt.backend.ed

import com.intellij.jpa.jpb.model.model.Datatypes
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.model.SimpleEnumPsiType
import com.intellij.openapi.util.text.StringUtil
import org.jetbrains.kotlin.idea.debugger.sequence.psi.callName
import org.jetbrains.kotlin.idea.util.IdeDescriptorRenderers
import org.jetbrains.kotlin.lexer.KtModifierKeywordToken
import org.jetbrains.kotlin.psi.KtAnnotationEntry
import org.jetbrains.kotlin.psi.KtCallExpression
import org.jetbrains.kotlin.psi.KtCollectionLiteralExpression
import org.jetbrains.kotlin.psi.KtExpression
import org.jetbrains.kotlin.psi.KtModifierListOwner
import org.jetbrains.kotlin.psi.KtStringTemplateExpression
import org.jetbrains.kotlin.types.KotlinType
import org.jetbrains.kotlin.types.TypeSubstitutor
import org.jetbrains.kotlin.types.Variance

/**
 * Idempotent: adds or removes the modifier only when its current presence differs from shouldBe,
 * so repeated calls leave the list unchanged.
 */
internal fun KtModifierListOwner.ensureModifierState(modifier: KtModifierKeywordToken, shouldBe: Boolean) {
  if (shouldBe) {
    if (!hasModifier(modifier)) {
      addModifier(modifier)
    }
  }
  else {
    if (hasModifier(modifier)) {
      removeModifier(modifier)
    }
  }
}

internal fun String.escape() = StringUtil.escapeStringCharacters(this)

fun KotlinType.asString() = renderTypeWithSubstitution(TypeSubstitutor.EMPTY, "", true)
/**
 * Returns defaultText when the substitutor is null or substitution yields null; asString passes
 * the empty substitutor and an empty default.
 */
fun KotlinType.renderTypeWithSubstitution(substitutor: TypeSubstitutor?, defaultText: String, inArgumentPosition: Boolean): String =
  substitutor?.substitute(this, Variance.INVARIANT)?.let {
    // In argument position the not-null approximating renderer is used; otherwise the plain
    // source-code renderer.
    val renderer = if (inArgumentPosition) IdeDescriptorRenderers.SOURCE_CODE_NOT_NULL_TYPE_APPROXIMATION
    else IdeDescriptorRenderers.SOURCE_CODE
    renderer.renderType(it)
  } ?: defaultText

fun getCollectionConstructor(collectionType: Datatypes.CollectionDatatype): String = when(collectionType) {
  Datatypes.CollectionDatatype.Set -> "mutableSetOf()"
  Datatypes.CollectionDatatype.List -> "mutableListOf()"
  // A generic Collection gets a list as its mutable implementation.
  Datatypes.CollectionDatatype.Collection -> "mutableListOf()"
  // Rendered fully qualified so the initializer compiles without adding an import.
  Datatypes.CollectionDatatype.LinkedHashSet -> "java.util.LinkedHashSet()"
  Datatypes.CollectionDatatype.Map -> "mutableMapOf()"
}

/**
 * Collection attributes always get an empty mutable collection; otherwise only a mandatory Boolean
 * gets "false" and everything else starts as "null".
 */
fun EntityAttribute.renderInitializer(): String = collectionType?.let { getCollectionConstructor(it) }
  ?: when {
    isMandatory && type == Datatypes.BasicDatatype.Boolean -> "false"
    type is SimpleEnumPsiType -> "null"
    else -> "null"
  }

private fun KtAnnotationEntry.getAnnotationArguments(name: String?): List<KtCallExpression> {
  // With no name, the unnamed argument or one named "value" (or empty) matches, since that is the
  // default annotation parameter.
  val possibleNames = if (name == null) listOf(null, "value", "") else listOf(name)
  val arg = valueArguments.firstOrNull { possibleNames.contains(it.getArgumentName()?.asName?.asString()) }
  // Accepts both array literal syntax [a(), b()] and arrayOf(a(), b()); a single call becomes a
  // one-element list, and non-call elements are dropped.
  return (arg?.getArgumentExpression() as? KtCollectionLiteralExpression)?.innerExpressions?.mapNotNull { it as? KtCallExpression }
         ?: (arg?.getArgumentExpression() as? KtCallExpression)?.let {
           if (it.callName() == "arrayOf")
             it.valueArguments.mapNotNull { it.getArgumentExpression() as? KtCallExpression }
           else
             listOf(it)
         }
         ?: emptyList()
}

private fun KtCallExpression.getAnnotationArguments(name: String?): List<KtExpression> {
  val possibleNames = if (name == null) listOf(null, "value", "") else listOf(name)
  val arg = valueArguments.firstOrNull { possibleNames.contains(it.getArgumentName()?.asName?.asString()) }
  // A plain string argument is returned alone, ahead of the collection and call forms.
  return (arg?.getArgumentExpression() as? KtStringTemplateExpression)?.let { listOf(it) }
         ?: (arg?.getArgumentExpression() as? KtCollectionLiteralExpression)?.innerExpressions?.mapNotNull { it as? KtCallExpression }
           ?: (arg?.getArgumentExpression() as? KtCallExpression)?.let {
             if (it.callName() == "arrayOf")
               it.valueArguments.mapNotNull { it.getArgumentExpression() as? KtCallExpression }
             else
               listOf(it)
           }
           ?: emptyList()
}
