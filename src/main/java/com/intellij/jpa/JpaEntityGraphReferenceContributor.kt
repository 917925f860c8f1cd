/*
 * Registers three UAST reference providers, each pairing a pattern with a factory that builds a
 * reference for the injection host the pattern matches.
 */
package com.intellij.jpa

import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceRegistrar
import com.intellij.psi.registerUastReferenceProvider
import com.intellij.psi.uastInjectionHostReferenceProvider

/**
 * References of entity graph names: attribute nodes and subgraphs in @NamedAttributeNode, graph names in
 * EntityManager.getEntityGraph.
 */
class JpaEntityGraphReferenceContributor : PsiReferenceContributor() {
  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    // The first lambda parameter, the UAST element, is ignored; only the injection host reaches
    // the factory, so each reference works on the literal itself.
    registrar.registerUastReferenceProvider(ATTRIBUTE_NODE_PATTERN, uastInjectionHostReferenceProvider { _, host -> createAttributeNodeReference(host) })
    registrar.registerUastReferenceProvider(SUBGRAPH_PATTERN, uastInjectionHostReferenceProvider { _, host -> createSubgraphReference(host) })
    registrar.registerUastReferenceProvider(ENTITY_GRAPH_RETRIEVAL_METHOD_PATTERN,
                                            uastInjectionHostReferenceProvider { _, host -> createEntityGraphReference(host) })
  }
}
