// Stands in for the IDE host: makes expected types.
package com.intellij.lang.jvm.actions

import com.intellij.psi.PsiType

@JvmOverloads
fun expectedType(type: PsiType, kind: ExpectedType.Kind = ExpectedType.Kind.EXACT): ExpectedType = object : ExpectedType {
  override fun getTheType(): PsiType = type

  override fun getTheKind(): ExpectedType.Kind = kind
}
