// Stands in for the IDE host: a domain provider that turns its items into context.
package com.intellij.ml.llm.domains.mapper

import com.intellij.ml.llm.domains.DomainContext
import com.intellij.ml.llm.domains.DomainProvider
import com.intellij.ml.llm.domains.DomainSearchScope
import com.intellij.ml.llm.domains.context.DomainItemContext

interface DomainProviderContextMapper<T> : DomainProvider<T> {
  fun asContext(t: T, scope: DomainSearchScope): DomainItemContext

  /** The item the user is at, if any. */
  fun findItem(domainContext: DomainContext): T? = null
}
