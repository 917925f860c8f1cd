/*
 * Resolves a string expression naming an entity graph to a matching named entity graph, and offers
 * every such graph name for completion. The element is converted to a UAST expression and
 * evaluated to a constant string, which is matched by name against the graphs found by
 * findAllSuitableGraphs. That search walks from the element's module to its persistence facets,
 * then to their annotation-based entity mappings, each entity, and each entity's named entity
 * graphs.
 */
package com.intellij.jpa

import com.intellij.codeInsight.highlighting.HighlightedReference
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.jpa.model.common.persistence.mapping.EntityMappings
import com.intellij.jpa.model.common.persistence.mapping.NamedEntityGraph
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.persistence.util.PersistenceCommonUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.PsiReferenceBase
import icons.JavaUltimateIcons
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.evaluateString
import org.jetbrains.uast.toUElementOfType
import kotlin.sequences.Sequence

class EntityGraphNameReference(psiLanguageInjectionHost: PsiLanguageInjectionHost)
  : PsiReferenceBase<PsiElement>(psiLanguageInjectionHost),
    HighlightedReference {

  private val uExpression get() = this.element.toUElementOfType<UExpression>()

  override fun resolve(): PsiElement? {
    // Returns null, leaving the reference unresolved, when the element is not a UAST expression or
    // does not evaluate to a constant string.
    val text = this.uExpression?.let { it.evaluateString() } ?: return null
    // The sequence is lazy, so the search stops at the first graph whose name matches; later
    // graphs with the same name are never considered.
    return findAllSuitableGraphs()
      .firstOrNull { it.name == text }
      ?.navigationElement
  }

  override fun getVariants(): Array<Any> = findAllSuitableGraphs()
    .map { eg -> LookupElementBuilder.create(eg.name).withIcon(JavaUltimateIcons.Javaee.PersistenceRelationship) }
    .toList().toTypedArray()

  /**
   * An element outside any module yields an empty sequence, so resolve returns null and
   * getVariants returns an empty array; filterIsInstance also drops null mappings.
   */
  private fun findAllSuitableGraphs(): Sequence<NamedEntityGraph> = ModuleUtilCore.findModuleForPsiElement(this.element)
    ?.let { PersistenceCommonUtil.getAllPersistenceFacets(it) }
    .orEmpty().asSequence()
    .map { it.annotationEntityMappings }
    .filterIsInstance<EntityMappings>()
    .flatMap { it.entities.asIterable() }
    .flatMap { it.namedEntityGraphs.asIterable() }
}
