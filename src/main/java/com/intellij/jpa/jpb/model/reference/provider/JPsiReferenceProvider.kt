/*
 * Returns references for an element only in a JPA project that HProjectUtils reports as visible,
 * and an empty array otherwise. Subclasses supply the actual references through
 * doGetReferencesByElement, which is reached only after both checks pass.
 */
package com.intellij.jpa.jpb.model.reference.provider

import com.intellij.jpa.jpb.model.util.HProjectUtils
import com.intellij.jpa.jpb.model.util.JpaUtils
import com.intellij.jpa.jpb.model.util.module
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.util.ProcessingContext

/** Базовый провайдер для JPA и Jpab проектов. */
abstract class JPsiReferenceProvider : PsiReferenceProvider() {

  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
    return if (JpaUtils.isJpaProject(element.project, element.module) && HProjectUtils.isVisibleForProject(element.project))
      doGetReferencesByElement(element, context)
    else PsiReference.EMPTY_ARRAY
  }

  /**
   * Called only after the project checks in getReferencesByElement succeed.
   */
  protected abstract fun doGetReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference>
}
