// Stands in for the IDE host: reference providers registered for UAST patterns, over the PSI they come from.
package com.intellij.psi

import com.intellij.patterns.ElementPattern
import com.intellij.util.ProcessingContext
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.toUElement

/**
 * Unlike the IntelliJ Platform, which converts elements only to the UElement types the provider
 * declares it supports, this stub converts every element to any UElement and ignores those types.
 */
fun PsiReferenceRegistrar.registerUastReferenceProvider(pattern: ElementPattern<out UElement>, provider: UastReferenceProvider) {
  registerReferenceProvider(ElementPattern<PsiElement> { it is PsiElement && pattern.accepts(it.toUElement()) }, object : PsiReferenceProvider() {
    override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> =
      element.toUElement()?.let { provider.getReferencesByElement(it, context) } ?: PsiReference.EMPTY_ARRAY
  })
}

fun uastInjectionHostReferenceProvider(provider: (UExpression, PsiLanguageInjectionHost) -> Array<PsiReference>): UastReferenceProvider =
  object : UastReferenceProvider() {
    override fun getReferencesByElement(element: UElement, context: ProcessingContext): Array<PsiReference> {
      val host = element.sourcePsi as? PsiLanguageInjectionHost ?: return PsiReference.EMPTY_ARRAY
      return (element as? UExpression)?.let { provider(it, host) } ?: PsiReference.EMPTY_ARRAY
    }
  }
