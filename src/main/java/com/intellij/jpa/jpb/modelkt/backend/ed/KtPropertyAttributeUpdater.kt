/*
 * Rewrites a Kotlin property's PSI to match an entity attribute's default value and read-only
 * state, building replacement fragments with one shared factory. Both overrides return without
 * changes when the declaration is not a property.
 */
package com.intellij.jpa.jpb.modelkt.backend.ed

import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.openapi.project.Project
import org.jetbrains.kotlin.lexer.KtTokens
import org.jetbrains.kotlin.psi.KtCallableDeclaration
import org.jetbrains.kotlin.psi.KtNullableType
import org.jetbrains.kotlin.psi.KtProperty
import org.jetbrains.kotlin.psi.KtPsiFactory

internal class KtPropertyAttributeUpdater(val project: Project) : KtEntityAttributeUpdater() {
  private val psiFactory = KtPsiFactory(project, false)

  override fun modifyDefaultValue(attribute: EntityAttribute, attrProp: KtCallableDeclaration) {
    if (attrProp !is KtProperty) return
    val initializer = attribute.renderInitializer()
    // A property that starts as null is of a nullable type.
    attrProp.typeReference?.takeIf { initializer == "null" && it.typeElement !is KtNullableType }?.let { it.replace(psiFactory.createType(it.text + "?")) }
    attrProp.setInitializer(psiFactory.createExpression(initializer))
  }

  override fun makeReadonly(attrProp: KtCallableDeclaration, readOnly: Boolean) {
    if (attrProp !is KtProperty) return
    val setter = attrProp.setter
    if (readOnly) {
      // Visibility modifiers are cleared from the property itself so that the restriction lives
      // only on the setter.
      attrProp.ensureModifierState(KtTokens.PRIVATE_KEYWORD, false)
      attrProp.ensureModifierState(KtTokens.PROTECTED_KEYWORD, false)
      attrProp.ensureModifierState(KtTokens.INTERNAL_KEYWORD, false)
    }
    if (setter == null && readOnly) {
      val newLine = psiFactory.createNewLine(2)
      val modifier = if (attrProp.hasModifier(KtTokens.OPEN_KEYWORD)) "protected" else "private"
      // A throwaway property is parsed only to get a setter node; open properties get protected,
      // since Kotlin rejects private setters on open properties.
      val setter = psiFactory.createProperty("val x: String? = null\n$modifier set").setter!!
      // The newline goes in first so the setter sits on its own line after the property.
      attrProp.addAfter(setter, attrProp.add(newLine))
    }
    else if (setter != null) {
      val modifier = if (readOnly && attrProp.hasModifier(KtTokens.OPEN_KEYWORD)) KtTokens.PROTECTED_KEYWORD else KtTokens.PRIVATE_KEYWORD
      setter.ensureModifierState(modifier, readOnly)
      // A setter without a body exists only to carry the modifier, so it is dropped once the
      // property is writable again.
      if (!readOnly && !setter.hasBody()) {
        setter.delete()
      }
    }
  }

}
