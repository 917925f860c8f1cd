/*
 * Computes editor offsets inside a PSI class for inserting generated code, and finds the method or
 * PSI element near the caret. Each helper reads the caret from the editor's caret model and
 * compares it with the text offsets of the class's methods, fields or braces. getCaretOffset gets
 * the brace elements from TemplateHelper and returns -1 when it finds no usable anchor.
 */
package com.intellij.jpa.jpb.model.util

import com.intellij.jpa.jpb.model.generator.InsertPosition
import com.intellij.jpa.jpb.model.reference.TemplateHelper
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiField
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiModifier
import one.util.streamex.StreamEx

class HEditorUtil {
    companion object {
        /**
         * Picks the method that starts at or after the caret with the smallest gap. With the caret
         * at 50 and methods starting at 40, 60 and 90, it returns the one at 60. On a tie the
         * earlier method is kept, and null means no method starts at or after the caret.
         */
        fun findAnchorBeforeMethod(editor: Editor, entityClass: PsiClass): PsiMethod? {
            val caretOffset = editor.caretModel.offset

            var anchorMethod: PsiMethod? = null
            var minDistance = Int.MAX_VALUE
            entityClass.methods.forEach { existMethod ->
                val offset = existMethod.textRange?.startOffset ?: -1
                if (offset >= caretOffset) {
                    val distance = offset - caretOffset
                    if (distance < minDistance) {
                        anchorMethod = existMethod
                        minDistance = distance
                    }
                }
            }

            return anchorMethod
        }

        fun Editor.getElementAtCaret(): PsiElement? {
            val offset = caretModel.offset
            // Returns null when the editor has no project or its document has no PSI file.
            val project = this.project ?: return null
            val psiFile = PsiDocumentManager.getInstance(project).getPsiFile(document) ?: return null

            return psiFile.findElementAt(offset)
        }

        fun getCaretOffset(
            aClass: PsiClass,
            editor: Editor,
            insertPosition: InsertPosition
        ): Int {
            // The !! throws when TemplateHelper has no instance for this class.
            val templateHelper = TemplateHelper.getInstance(aClass)!!
            var offset = -1
            val fields = aClass.fields
            var rBraceObj = templateHelper.getRBrace(aClass)
            if (insertPosition == InsertPosition.Caret) {
                offset = editor.caretModel.offset
                var caretMax = Int.MAX_VALUE
                if (rBraceObj != null) {
                    // Caret mode clamps the offset to one before the closing brace, so inserted
                    // text stays inside the class body: with the brace at 100 and the caret at
                    // 120, the result is 99.
                    caretMax = rBraceObj.navigationElement.textOffset - 1
                }
                if (caretMax < offset) {
                    offset = caretMax
                }
            } else if (insertPosition == InsertPosition.First) {
                // first non-static field of the class
                val firstField: PsiField? = StreamEx.of(*fields)
                    .findFirst { psiField: PsiField? -> !psiField!!.hasModifierProperty(PsiModifier.STATIC) }
                    .orElse(null)
                // With no non-static field, the offset is just after the opening brace; otherwise
                // it is one character before the first such field.
                if (firstField == null) {
                    val lBraceObj = templateHelper.getLBrace(aClass)
                    if (lBraceObj != null) {
                        offset = lBraceObj.navigationElement.textOffset + 1
                    }
                } else {
                    offset = firstField
                        .navigationElement
                        .textRange
                        .startOffset - 1
                }
            } else if (insertPosition == InsertPosition.Last) {
                if (rBraceObj != null) {
                    offset = rBraceObj.navigationElement.textOffset - 1
                }
            } else if (fields.size != 0) {
                // Any other position goes one past the end of the last field, or just after the
                // opening brace when the class has no fields.
                val lastField = fields[fields.size - 1]
                offset = lastField.navigationElement.textRange.endOffset + 1
            } else {
                // This variable now holds the opening brace, and the offset is one past it.
                rBraceObj = aClass.lBrace
                if (rBraceObj != null) {
                    offset = rBraceObj.navigationElement.textOffset + 1
                }
            }

            // Stays -1 if the needed brace was not found.
            return offset
        }
    }

}
