// Stands in for the IDE host: associations between the items of two domains.
package com.intellij.ml.llm.domains.associations

import com.intellij.ml.llm.domains.DomainProvider
import com.intellij.ml.llm.domains.DomainSearchScope
import com.intellij.openapi.extensions.ExtensionPointName

enum class DomainAssociationType { MAPS }

data class DomainAssociationDescriptor<R, T>(val from: DomainProvider<R>?, val to: DomainProvider<T>?, val type: DomainAssociationType)

interface DomainAssociation<R, T> {
  fun getDescriptor(): DomainAssociationDescriptor<R, T>

  fun fetch(r: R, scope: DomainSearchScope): Set<T>

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<DomainAssociation<*, *>> = ExtensionPointName.create("com.intellij.ml.llm.domainAssociation")
  }
}
