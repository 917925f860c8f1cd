// Stands in for the IDE host: what the assistant is told about an item: its type, its name and named values.
package com.intellij.ml.llm.domains.context

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer

class DomainItemContext private constructor(val typeId: String, val name: String, val pointer: SmartPsiElementPointer<out PsiElement>?) {
  val values: MutableMap<String, Any?> = linkedMapOf()

  /** Adds a value to this context. */
  fun with(key: String, value: Any?): DomainItemContext = apply { values[key] = value }

  /** The context as the assistant reads it: "type name", then a line per value. */
  override fun toString(): String =
    if (this === EMPTY) "" else "$typeId $name" + values.entries.joinToString("") { (key, value) -> "\n  $key: $value" }

  companion object {
    @JvmField
    val EMPTY: DomainItemContext = DomainItemContext("", "", null)

    @JvmStatic
    @JvmOverloads
    fun create(typeId: String, name: String, pointer: SmartPsiElementPointer<out PsiElement>? = null): DomainItemContext =
      DomainItemContext(typeId, name, pointer)
  }
}
