package com.intellij.jpa.jpb.model.util

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiElement

/** The module whose content holds the element. */
fun PsiElement.module(): Module? = ModuleUtilCore.findModuleForPsiElement(this)

/** The module whose content holds the element. */
val PsiElement.module: Module?
    get() = module()
