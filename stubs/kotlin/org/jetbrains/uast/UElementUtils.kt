// Stands in for the IDE host: the Java PSI of a UAST element.
@file:JvmName("UElementKt")
package org.jetbrains.uast

import com.intellij.psi.PsiElement

fun <T : PsiElement> UElement.getAsJavaPsiElement(clazz: Class<T>): T? = javaPsi?.takeIf { clazz.isInstance(it) }?.let { clazz.cast(it) }
