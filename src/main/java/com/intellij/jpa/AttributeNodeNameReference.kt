package com.intellij.jpa

import com.intellij.codeInsight.highlighting.HighlightedReference
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.jpa.model.annotations.mapping.PersistentObjectImpl
import com.intellij.jpa.model.common.persistence.JpaAnnotationConstants
import com.intellij.persistence.model.PersistentAttribute
import com.intellij.persistence.util.PersistenceCommonUtil
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiArrayInitializerMemberValue
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.PsiLiteralExpression
import com.intellij.psi.PsiReferenceBase
import com.intellij.psi.util.PsiTreeUtil
import icons.JavaUltimateIcons

/**
 * The attribute that a @NamedAttributeNode names: of the entity the graph is declared on, or, inside a @NamedSubgraph,
 * of the class that the attribute node using that subgraph refers to (a collection's element class), that node being
 * inside another subgraph too.
 */
class AttributeNodeNameReference(host: PsiLanguageInjectionHost) : PsiReferenceBase<PsiElement>(host), HighlightedReference {
  override fun resolve(): PsiElement? {
    val name = (element as? PsiLiteralExpression)?.value as? String ?: return null
    return findAttributes().firstOrNull { it.name.value == name }?.psiMember
  }

  override fun getVariants(): Array<Any> = findAttributes()
    .mapNotNull { it.name.value }
    .map { LookupElementBuilder.create(it).withIcon(JavaUltimateIcons.Javaee.PersistenceAttribute) }
    .toTypedArray()

  private fun findAttributes(): List<PersistentAttribute> {
    val psiClass = findOwnerClass() ?: return emptyList()
    val persistentObject = PersistentObjectImpl.getPersistentObject(psiClass) ?: return emptyList()
    return PersistenceCommonUtil.createSharedModelBrowser().queryAttributes(persistentObject).findAll().toList()
  }

  /** The class whose attributes the attribute node at the element names; a subgraph already visited gives none. */
  private fun findOwnerClass(element: PsiElement = this.element, visited: MutableSet<PsiAnnotation> = mutableSetOf()): PsiClass? {
    val subgraph = enclosingAnnotation(element, JpaAnnotationConstants.NAMED_SUBGRAPH_ANNO.all())
    val graphOwner = PsiTreeUtil.getParentOfType(element, PsiClass::class.java) ?: return null
    if (subgraph == null) return graphOwner
    if (!visited.add(subgraph)) return null
    val subgraphName = (subgraph.findDeclaredAttributeValue("name") as? PsiLiteralExpression)?.value as? String ?: return null
    val graph = enclosingAnnotation(subgraph, JpaAnnotationConstants.NAMED_ENTITY_GRAPH_ANNO.all()) ?: return null
    val node = PsiTreeUtil.findChildrenOfType(graph, PsiAnnotation::class.java).firstOrNull { node ->
      node.qualifiedName in JpaAnnotationConstants.NAMED_ATTRIBUTE_NODE_ANNO.all() &&
      (node.findDeclaredAttributeValue("subgraph") as? PsiLiteralExpression)?.value == subgraphName
    } ?: return null
    val attributeName = (node.findDeclaredAttributeValue("value") as? PsiLiteralExpression)?.value as? String ?: return null
    val ownerObject = PersistentObjectImpl.getPersistentObject(findOwnerClass(node, visited) ?: return null) ?: return null
    val attribute = PersistenceCommonUtil.createSharedModelBrowser().queryAttributes(ownerObject).findAll()
                      .firstOrNull { it.name.value == attributeName } ?: return null
    val type = attribute.psiType as? PsiClassType ?: return null
    return (type.parameters.lastOrNull() as? PsiClassType ?: type).resolve()
  }
}

/** The nearest annotation of one of those names that holds the element. */
internal fun enclosingAnnotation(element: PsiElement, names: Array<String>): PsiAnnotation? {
  var current: PsiElement? = element.parent
  while (current != null) {
    if (current is PsiAnnotation && current.qualifiedName in names) return current
    current = current.parent
  }
  return null
}

/** The annotations an annotation attribute holds, one or an array of them. */
internal fun annotationsOf(annotation: PsiAnnotation, attribute: String): List<PsiAnnotation> =
  when (val value = annotation.findDeclaredAttributeValue(attribute)) {
    is PsiArrayInitializerMemberValue -> value.initializers.filterIsInstance<PsiAnnotation>()
    is PsiAnnotation -> listOf(value)
    else -> emptyList()
  }
