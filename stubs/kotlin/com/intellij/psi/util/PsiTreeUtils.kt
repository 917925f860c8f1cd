// Stands in for the IDE host: the elements of a kind below an element, in document order (tokens and comments too).
package com.intellij.psi.util

import com.intellij.psi.PsiElement

inline fun <reified T : PsiElement> PsiElement.descendantsOfType(): Sequence<T> =
    generateSequence(firstChild) { it.nextSibling }.flatMap { it.withDescendants() }.filterIsInstance<T>()

@PublishedApi
internal fun PsiElement.withDescendants(): Sequence<PsiElement> =
    sequenceOf(this) + generateSequence(firstChild) { it.nextSibling }.flatMap { it.withDescendants() }
