package com.intellij.jpa

import com.intellij.pom.PomDeclarationSearcher
import com.intellij.pom.PomTarget
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiModifierListOwner
import com.intellij.util.Consumer

/**
 * The entity graphs declared on a class, as declarations at the class.
 */
class JpaEntityGraphDeclarationSearcher : PomDeclarationSearcher() {
  override fun findDeclarationsAt(element: PsiElement, offsetInElement: Int, consumer: Consumer<in PomTarget>) {
    if (element is PsiModifierListOwner) consumeEntityGraphPomTarget(element, consumer)
  }
}
