/*
 * Defines UAST patterns that pick out string expressions naming entity graphs, attribute nodes or
 * subgraphs, plus factories that wrap such a string host in the matching reference type. Two
 * patterns match the value and subgraph attributes of the named attribute node annotations, and
 * two match the first argument of getEntityGraph or createEntityGraph on an entity manager class.
 * GRAPH_RELATED_PATTERNS joins three of these four into one pattern. consumeEntityGraphPomTarget
 * passes one POM target to the consumer for each named entity graph annotation found on a
 * declaration. Each annotation or class name set comes from an all() call on a constant in
 * JpaAnnotationConstants, and oneOf matches any name in that set.
 */
@file:JvmName("JpaEntityGraphUtils")

package com.intellij.jpa

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.jpa.model.annotations.mapping.NamedEntityGraphImpl
import com.intellij.jpa.model.common.persistence.JpaAnnotationConstants
import com.intellij.patterns.ElementPattern
import com.intellij.patterns.PsiJavaPatterns
import com.intellij.patterns.StandardPatterns
import com.intellij.patterns.uast.UExpressionPattern
import com.intellij.patterns.uast.UastPatterns
import com.intellij.pom.PomTarget
import com.intellij.psi.PsiElementRef
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.PsiModifierListOwner
import com.intellij.psi.PsiReference
import com.intellij.util.Consumer
import kotlin.jvm.JvmField
import org.jetbrains.uast.UExpression

/**
 * Matches an injectable string used as the value attribute of an annotation whose name is among
 * the named attribute node annotation names.
 */
@JvmField
val ATTRIBUTE_NODE_PATTERN: UExpressionPattern<*, *> = UastPatterns.injectionHostUExpression()
                                                         .annotationParam(StandardPatterns.string()
                                                                            .oneOf(*JpaAnnotationConstants.NAMED_ATTRIBUTE_NODE_ANNO.all()),
                                                                          "value")

/**
 * Uses the same annotation names as ATTRIBUTE_NODE_PATTERN, but matches the subgraph attribute
 * instead of value.
 */
@JvmField
val SUBGRAPH_PATTERN: UExpressionPattern<*, *> = UastPatterns.injectionHostUExpression()
                                                   .annotationParam(StandardPatterns.string()
                                                                      .oneOf(*JpaAnnotationConstants.NAMED_ATTRIBUTE_NODE_ANNO.all()),
                                                                    "subgraph"
                                                   )

/**
 * Index 0 restricts the match to the first argument of a getEntityGraph call, and only when that
 * method is declared in one of the entity manager classes.
 */
@JvmField
val ENTITY_GRAPH_RETRIEVAL_METHOD_PATTERN: UExpressionPattern<*, *> = UastPatterns.injectionHostUExpression()
  .methodCallParameter(0, PsiJavaPatterns.psiMethod().withName("getEntityGraph").definedInClass(
    PsiJavaPatterns.psiClass().withQualifiedName(StandardPatterns.string()
                                                   .oneOf(*JpaAnnotationConstants.ENTITY_MANAGER_CLASS.all()))))

/**
 * Has the same structure as ENTITY_GRAPH_RETRIEVAL_METHOD_PATTERN, but matches the first argument
 * of createEntityGraph.
 */
@JvmField
val ENTITY_GRAPH_COPY_METHOD_PATTERN: UExpressionPattern<*, *> = UastPatterns.injectionHostUExpression()
  .methodCallParameter(0, PsiJavaPatterns.psiMethod().withName("createEntityGraph").definedInClass(
    PsiJavaPatterns.psiClass().withQualifiedName(StandardPatterns.string()
                                                   .oneOf(*JpaAnnotationConstants.ENTITY_MANAGER_CLASS.all()))))

/**
 * Succeeds when any one of the three listed patterns matches the expression.
 */
@JvmField
val GRAPH_RELATED_PATTERNS: ElementPattern<UExpression> = StandardPatterns.or(
  ATTRIBUTE_NODE_PATTERN,
  SUBGRAPH_PATTERN,
  ENTITY_GRAPH_RETRIEVAL_METHOD_PATTERN
)

/**
 * Each annotation found is wrapped through PsiElementRef.real in a NamedEntityGraphImpl, and that
 * object's POM target is passed to the consumer in the order the annotations were found.
 */
fun consumeEntityGraphPomTarget(modifierListOwner: PsiModifierListOwner, pomTargetConsumer: Consumer<in PomTarget>) {
  AnnotationUtil.findAllAnnotations(modifierListOwner, JpaAnnotationConstants.NAMED_ENTITY_GRAPH_ANNO.all().toList(), true)
    .map { NamedEntityGraphImpl(PsiElementRef.real(it)).pomTarget }
    .forEach { pomTargetConsumer.consume(it) }
}

/**
 * This factory and the two below each return a one-element array that holds a new reference bound
 * to the given host.
 */
fun createAttributeNodeReference(psiLanguageInjectionHost: PsiLanguageInjectionHost): Array<PsiReference> = arrayOf(AttributeNodeNameReference(psiLanguageInjectionHost))

fun createEntityGraphReference(psiLanguageInjectionHost: PsiLanguageInjectionHost): Array<PsiReference> = arrayOf(EntityGraphNameReference(psiLanguageInjectionHost))

fun createSubgraphReference(psiLanguageInjectionHost: PsiLanguageInjectionHost): Array<PsiReference> = arrayOf(SubgraphNameReference(psiLanguageInjectionHost))
