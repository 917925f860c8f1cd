/*
 * Treats a caret position inside the name literal of a @NamedEntityGraph as the declaration of
 * that graph's POM target.
 */
package com.intellij.jpa

import com.intellij.jpa.model.common.persistence.mapping.NamedEntityGraph
import com.intellij.pom.PomDeclarationSearcher
import com.intellij.pom.PomTarget
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiModifierListOwner
import com.intellij.util.Consumer

/**
 * The entity graph declared on a class whose name literal holds the offset, as a declaration there.
 */
class JpaEntityGraphDeclarationSearcher : PomDeclarationSearcher() {
  override fun findDeclarationsAt(element: PsiElement, offsetInElement: Int, consumer: Consumer<in PomTarget>) {
    // Only a class, field or method can carry the graph, so other elements are ignored before any
    // targets are asked for.
    if (element is PsiModifierListOwner) consumeEntityGraphPomTarget(element) {
      val name = ((it as? NamedEntityGraph)?.navigationElement as? PsiAnnotation)?.findDeclaredAttributeValue("name")
      // The offset is relative to the element, so it is shifted by the element's start first; the
      // file check stops a range in another file from matching by chance.
      if (name != null && name.containingFile == element.containingFile && name.textRange.contains(element.textRange.startOffset + offsetInElement)) consumer.consume(it)
    }
  }
}
