// Stands in for the IDE host: the annotation around a UAST element.
package org.jetbrains.uast

import com.intellij.psi.PsiNameValuePair

object UAnnotationUtils {
  /** The nearest annotation at or above the element, with the name written for the attribute whose value holds it. */
  @JvmStatic
  fun getContainingUAnnotationEntry(uElement: UElement?): Pair<UAnnotation, String?>? {
    var child: UElement? = null
    var element = uElement
    while (element != null) {
      if (element is UAnnotation) return element to (child?.sourcePsi?.parent as? PsiNameValuePair)?.name
      child = element
      element = element.uastParent
    }
    return null
  }
}
