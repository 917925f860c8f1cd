// Stands in for the IDE host: how an item shows in the assistant's lists.
package com.intellij.ml.llm.domains.ide.presentation

import javax.swing.Icon

interface DomainItemPresentation {
  val name: String

  fun getIcon(unused: Boolean): Icon?
}

interface PresentableProvider<T> {
  fun getItemPresentation(item: T): DomainItemPresentation
}
