// Stands in for the IDE host: the module of a PSI element.
package org.jetbrains.kotlin.idea.base.util

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiElement

val PsiElement.module: Module?
    get() = ModuleUtilCore.findModuleForPsiElement(this)
