// Stands in for the IDE host: makes expected parameters.
package com.intellij.lang.jvm.actions

import com.intellij.psi.PsiType

fun expectedParameter(type: PsiType, vararg names: String): ExpectedParameter = object : ExpectedParameter {
  override fun getExpectedTypes(): List<ExpectedType> = listOf(expectedType(type))

  override fun getSemanticNames(): Collection<String> = names.toList()
}
