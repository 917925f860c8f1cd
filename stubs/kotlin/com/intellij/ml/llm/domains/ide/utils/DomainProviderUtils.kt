// Stands in for the IDE host: helpers of domain providers.
package com.intellij.ml.llm.domains.ide.utils

import com.intellij.ml.llm.domains.DomainContext
import com.intellij.openapi.module.Module
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.psi.PsiClass
import com.intellij.psi.util.PsiTreeUtil
import org.jetbrains.jps.model.java.JavaSourceRootType

object DomainProviderUtils {
  /** A module with Java sources of its own. */
  @JvmStatic
  fun isSourceModule(module: Module): Boolean = ModuleRootManager.getInstance(module).getSourceRoots(JavaSourceRootType.SOURCE).isNotEmpty()

  @JvmStatic
  fun getContainingClass(context: DomainContext): PsiClass? =
    context.element as? PsiClass ?: PsiTreeUtil.getParentOfType(context.element, PsiClass::class.java)
}
