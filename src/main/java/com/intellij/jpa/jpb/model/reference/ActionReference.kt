/*
 * Provides a soft reference that always resolves to a new synthetic fake element. Navigating to
 * that element calls the subclass's navigate. Its name and presentable text come from the stored
 * action text or, when that is null, from the referenced text. The companion helper finds where
 * the first capture group of a regex matches in comment text, ignoring case.
 */
package com.intellij.jpa.jpb.model.reference

import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReferenceBase
import com.intellij.psi.SyntheticElement
import com.intellij.psi.impl.FakePsiElement
import java.util.regex.Pattern

abstract class ActionReference(element: PsiElement, rangeInElement: TextRange?, private var myActionText: String?) :
    PsiReferenceBase<PsiElement>(element, rangeInElement, true) {
    companion object {
        // Range of the first capture group of the first match, or null when nothing matches
        fun getTextRangeFromComment(commentText: CharSequence, regexText: String): TextRange? {
            val myPattern = Pattern.compile(regexText, Pattern.CASE_INSENSITIVE)
            val matcher = myPattern.matcher(commentText)

            if (!matcher.find()) {
                return null
            }
            val start = matcher.start(1)
            val end = matcher.end(1)
            return TextRange(start, end)
        }
    }

    override fun resolve(): PsiElement = MyFakePsiElement()

    fun getActionText(): String? = myActionText ?: value

    abstract fun navigate()

    inner class MyFakePsiElement : FakePsiElement(), SyntheticElement {
        override fun getParent(): PsiElement = myElement

        override fun navigate(requestFocus: Boolean) = this@ActionReference.navigate()

        override fun getPresentableText() = getActionText()

        override fun getName() = getActionText()

        // Shifts the element-relative range into file offsets: range 3..8 in an element starting
        // at offset 100 gives 103..108.
        override fun getTextRange(): TextRange = rangeInElement.shiftRight(myElement.textRange.startOffset)
    }
}
