/*
 * Kotlin entity writer that inserts each new annotation after an anchor annotation chosen by the
 * JPA annotation comparator when one exists. Otherwise it appends the annotation normally. It then
 * adds a newline beside the inserted entry so the annotation sits on its own line.
 */
package com.intellij.jpa.jpb.modelkt.backend.ed

import com.intellij.jpa.jpb.model.ed.annotation.JpaAnnotationComparator
import com.intellij.jpa.jpb.model.util.module
import com.intellij.jpa.jpb.modelkt.util.findAnnotation
import com.intellij.jpa.jpb.modelkt.util.getUnresolvedReferenceFqn
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import org.jetbrains.kotlin.psi.KtAnnotated
import org.jetbrains.kotlin.psi.KtAnnotationEntry
import org.jetbrains.kotlin.psi.KtModifierListOwner

class JpaKtEntityWriter(project: Project) : KtEntityWriter(project) {
    /**
     * Shared comparator that names the existing annotation a new one should follow, or none.
     */
    val annotationComparator: JpaAnnotationComparator = JpaAnnotationComparator
    
    override fun KtModifierListOwner.addAnnotation(
        annotationEntry: KtAnnotationEntry,
        isFirst: Boolean,
        isAttribute: Boolean
    ): KtAnnotationEntry {
      var insertAfterTarget = true

      val modifierList = this.modifierList
      // Gets the element returned by whichever insert call ran, because each branch ends with that
      // call.
      val targetElement: PsiElement? = if (modifierList != null) {
        // Annotations whose reference gives no FQN are left out of the list the comparator sees.
        val existingAnnotations: List<String> = modifierList.annotationEntries.mapNotNull {
            it.getUnresolvedReferenceFqn()
        }

        // Attribute and entity annotations use different anchor rules; a null result means no
        // anchor applies.
        val targetAnnotationFqn: String? =
          if (isAttribute)
            annotationComparator.getAttributeAnchorAnnotation(annotationEntry.getUnresolvedReferenceFqn()!!, existingAnnotations, this.project, annotationEntry.module())
          else
            annotationComparator.getEntityAnchorAnnotation(annotationEntry.getUnresolvedReferenceFqn()!!, existingAnnotations, this.project, annotationEntry.module())

        if (targetAnnotationFqn != null) {
          // Looks the anchor up again by FQN so the new entry can be added right after that
          // element in the modifier list.
          val targetAnnotation = (this as KtAnnotated).findAnnotation(targetAnnotationFqn)
          insertAfterTarget = false
          modifierList.addAfter(annotationEntry, targetAnnotation)
        } else {
          this.addAnnotationEntry(annotationEntry)
        }
      } else {
        this.addAnnotationEntry(annotationEntry)
      }

      val newAnnotation = targetElement as KtAnnotationEntry
      // Example: with existing A and B and anchor B, the order becomes A, B, new, and the newline
      // goes before the new entry so it starts its own line. With no anchor, the newline follows
      // the entry instead.
      if (insertAfterTarget) {
        newAnnotation.parent.addAfter(elementFactory.createNewLine(), newAnnotation)
      }
      else {
        newAnnotation.parent.addBefore(elementFactory.createNewLine(), newAnnotation)
      }

      return newAnnotation
    }
}
