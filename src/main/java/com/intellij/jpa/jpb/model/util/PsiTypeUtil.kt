package com.intellij.jpa.jpb.model.util

import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiType

/** The class a class type names; null for a primitive or array type or a class that does not resolve. */
fun PsiType.toPsiClass(): PsiClass? = (this as? PsiClassType)?.resolve()
