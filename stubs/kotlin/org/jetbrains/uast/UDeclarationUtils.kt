// Stands in for the IDE host: the element that anchors a declaration (its name).
@file:JvmName("UDeclarationKt")
package org.jetbrains.uast

import com.intellij.psi.PsiElement

val UDeclaration.anchorPsi: PsiElement?
  get() = nameIdentifier ?: sourcePsi
