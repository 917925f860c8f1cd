// Stands in for the IDE host: the line breaks in an element's text.
package org.jetbrains.kotlin.idea.base.psi

import com.intellij.psi.PsiElement

fun PsiElement.getLineCount(): Int = text.count { it == '\n' }
