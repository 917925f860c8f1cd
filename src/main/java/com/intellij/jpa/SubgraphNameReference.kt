/*
 * Resolves and completes the subgraph name in a @NamedAttributeNode. It climbs to the enclosing
 * @NamedEntityGraph and reads the names declared in its subgraphs and subclassSubgraphs lists.
 * Resolution and completion both go through findSubgraphs, so they see the same candidates.
 */
package com.intellij.jpa

import com.intellij.codeInsight.highlighting.HighlightedReference
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.jpa.model.common.persistence.JpaAnnotationConstants
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.PsiLiteralExpression
import com.intellij.psi.PsiReferenceBase
import icons.JavaUltimateIcons

/**
 * The @NamedSubgraph that the "subgraph" of a @NamedAttributeNode names, among the subgraphs of the same graph.
 */
class SubgraphNameReference(host: PsiLanguageInjectionHost) : PsiReferenceBase<PsiElement>(host), HighlightedReference {
  override fun resolve(): PsiElement? {
    // A value that is not a string literal, such as a constant reference, does not resolve.
    val name = (element as? PsiLiteralExpression)?.value as? String ?: return null
    // If two subgraphs share a name, the first wins, and entries in subgraphs come before those in
    // subclassSubgraphs.
    return findSubgraphs().firstOrNull { subgraphName(it) == name }
  }

  override fun getVariants(): Array<Any> = findSubgraphs()
    .mapNotNull { subgraphName(it) }
    .map { LookupElementBuilder.create(it).withIcon(JavaUltimateIcons.Javaee.PersistenceRelationship) }
    .toTypedArray()

  private fun findSubgraphs(): List<PsiAnnotation> {
    val graph = enclosingAnnotation(element, JpaAnnotationConstants.NAMED_ENTITY_GRAPH_ANNO.all()) ?: return emptyList()
    // Outside any entity graph there are no candidates; a single subgraph written without braces
    // still counts, because annotationsOf accepts a lone annotation.
    return annotationsOf(graph, "subgraphs") + annotationsOf(graph, "subclassSubgraphs")
  }

  /**
   * A subgraph whose name is missing or not a string literal gives null, so completion leaves it
   * out and it never resolves.
   */
  private fun subgraphName(subgraph: PsiAnnotation): String? = (subgraph.findDeclaredAttributeValue("name") as? PsiLiteralExpression)?.value as? String
}
